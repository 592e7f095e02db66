package com.qualazo.topreading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.BookWebView;
import com.qualazo.topreading.bookview.JavaScriptParamTransporter;

import org.robolectric.Robolectric;

/** Test helper: drives the app's own screens as a user does. */
public final class Books {
	public static Main startMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The root layout that Main set as its content: the shelf or the single cover. */
	public static ViewGroup shelf(Activity main) {
		return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static Intent tap(Activity activity, android.view.View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens book i from the shelf of a fresh Main. */
	public static BookContent openBook(int i) {
		Main main = startMain();
		return start(BookContent.class, tap(main, shelf(main).getChildAt(i)));
	}

	public static BookWebView page(Activity reader) {
		return (BookWebView) reader.findViewById(R.id.bookwebview);
	}

	/** The HTML that the web view was last given. */
	public static String html(BookWebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/** Reports the page count as the page's pagination script does. */
	public static void loaded(BookWebView view, int pageCount, float ratio) {
		((JavaScriptParamTransporter) shadowOf(view).getJavascriptInterface("extend")).loadFinished(pageCount, ratio);
	}
}
