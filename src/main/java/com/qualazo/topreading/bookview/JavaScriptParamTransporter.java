package com.qualazo.topreading.bookview;

import android.util.Log;

/*
 * Used by the WebView js setup to report the chapter layout back to the view
 */
public class JavaScriptParamTransporter {
	final BookWebView webView;

	public JavaScriptParamTransporter(BookWebView webView) {
		this.webView = webView;
	}

	public void loadFinished(int pageCount, float progress) {
		// update pageCount
		webView.pageCount = pageCount;
		Log.i(BookWebView.LOG_TAG, String.valueOf(this.webView.pageCount));
		// update current fraction through the file
		webView.scrollProgress = progress;
		Log.i(BookWebView.LOG_TAG, "loadFinished"
				+ String.valueOf(this.webView.scrollProgress));
		// update the current page
		webView.currentPage = webView.progressToPage(progress);
		Log.i(BookWebView.LOG_TAG, "loadFinished"
				+ String.valueOf(this.webView.currentPage));
		webView.chapterNavigator.dismissProgressDialog();
		webView.pageLoaded = true;
	}
}
