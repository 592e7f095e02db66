/*
 * Runs the app's start path without asserting anything and prints what each screen holds: Splash's
 * full-screen view and its drawable, the intent Splash starts after three seconds, Main's shelf
 * with each cover's margins and intrinsic size, then every row of the BOOKS table. Main is started
 * from the intent Splash produced, so it sees the same extras a user start would.
 */
package com.qualazo.topreading;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app from Splash as a user would and prints each screen.
 * Not a test (surefire skips the name); run with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	@Test
	public void start() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		View splashView = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("== Splash: full-screen " + splashView.getClass().getSimpleName() + " showing drawable/"
				+ splash.getResources().getResourceEntryName(shadowOf(splashView.getBackground()).getCreatedFromResId()));
		// Three seconds of main-looper time is the splash delay; StartTest shows nothing is
		// started at 2.9 s, so a shorter idle would leave next null.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("== after 3 s: " + next.getComponent().getShortClassName() + " started, Splash finishing=" + splash.isFinishing());
		Main main = Books.start(Main.class, next);
		ViewGroup shelf = Books.shelf(main);
		System.out.println("== Main: shelf (drawable/" + main.getResources().getResourceEntryName(
				shadowOf(shelf.getBackground()).getCreatedFromResId()) + ") with " + shelf.getChildCount() + " covers");
		for (int i = 0; i < shelf.getChildCount(); i++) {
			ImageView cover = (ImageView) shelf.getChildAt(i);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
			System.out.println("   cover id " + cover.getId() + " at left " + lp.leftMargin + ", top " + lp.topMargin
					+ ", " + cover.getDrawable().getIntrinsicWidth() + " x " + cover.getDrawable().getIntrinsicHeight());
		}
		// Reads the application's own open database directly; the cursor is closed once all rows
		// are printed.
		Cursor c = ((BWApplication) main.getApplication()).database.rawQuery("select BOOKID, BOOKNAME, AUTHORNAME, LASTCHAPTERNUM from BOOKS", null);
		System.out.println("== BOOKS rows: " + c.getCount());
		while (c.moveToNext()) {
			System.out.println("   " + c.getInt(0) + " | " + c.getString(1) + " | " + c.getString(2) + " | chapter " + c.getInt(3));
		}
		c.close();
	}
}
