/*
 * A WebViewClient that logs the URL under BookWebView.LOG_TAG each time a page starts and finishes
 * loading. Both callbacks are passed on to the default WebViewClient behavior.
 */
package com.qualazo.topreading.bookview;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoggingWebViewClient extends WebViewClient {

        private BookWebView webView;

        LoggingWebViewClient(BookWebView webView) {
            super();

            this.webView = webView;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            Log.i(BookWebView.LOG_TAG, "PAGE IS FINISHED..." + url);
            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(BookWebView.LOG_TAG, "PAGE IS STARTED..." + url);

            super.onPageStarted(view, url, favicon);
        }

    }
