/*
 * Checks three items of the reader's pop-up menu under Robolectric: auto page turning, the options
 * screen and quit. Each test opens a book, gives its web view a device-sized frame, and clicks a
 * menu item through the helpers in ReaderTest. Results are read from toasts, dialogs, BookWebView
 * fields, the HTML or URL last loaded into the page, the app's database and the intents the reader
 * starts.
 */
package com.qualazo.topreading.bookview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.BookContent;
import com.qualazo.topreading.Books;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-15: auto page, options, quit. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

	/**
	 * Auto paging takes its interval from the autopagetime preference, so writing "1" before the
	 * click makes turns come far sooner than at the default of 15.
	 */
	@Test
	public void autoPageTurnsEveryIntervalUpToTheLastChapterWarningAndASecondTapStopsIt() throws InterruptedException {
		BookContent reader = Books.openBook(0);
		BookWebView page = ReaderTest.laidOut(reader);
		assertEquals(15, page.autoPageInterval);
		PreferenceManager.getDefaultSharedPreferences(reader).edit().putString("autopagetime", "1").commit();
		ReaderTest.clickMenu(reader, page, R.id.layout_autopage);
		assertEquals("开始自动翻页！", ShadowToast.getTextOfLatestToast());
		assertFalse(ReaderTest.menu(page).isShowing());
		// Waits at most 10 seconds of real time; if no dialog has appeared by then, the message
		// check below fails instead of the test hanging.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			// Sleeping lets wall-clock time pass and idling the main looper runs what the reader
			// has posted to it, so turns scheduled either way get to run.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("已经是最后一章了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Index 2 is the third chapter, where ReaderTest also meets the last-chapter warning.
		assertEquals(2, page.chapterNavigator.getCurrentIndex());

		ReaderTest.clickMenu(reader, page, R.id.layout_autopage);
		assertEquals("停止自动翻页！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, page.autoPageCount);
	}

	/**
	 * Two right-side taps move from page 1 to page 3 of the 4 given by Books.loaded, which the
	 * reload after the font change keeps as ratio 0.5, that is (3 − 1) / 4, along with the chapter
	 * title.
	 */
	@Test
	public void optionsHoldTheReadersPreferencesAndAChangeReachesTheOpenReader() {
		BookContent reader = Books.openBook(0);
		BookWebView page = ReaderTest.laidOut(reader);
		Books.loaded(page, 4, 0f);
		ReaderTest.tap(page, 300, 400);
		ReaderTest.tap(page, 300, 400);
		Intent intent = ReaderTest.clickMenu(reader, page, R.id.layout_options);
		Options options = Books.start(Options.class, intent);
		// Passing the key as the message names whichever preference is missing.
		for (String key : new String[] {"font_family", "fontsize", "font_weight", "line_height", "hpadding_size",
				"vpadding_size", "scroll_duration", "day_theme_font_color", "day_theme_background_color",
				"day_theme_link_color", "day_theme_highlight_color", "night_theme_font_color",
				"night_theme_background_color", "night_theme_link_color", "night_theme_highlight_color", "left_tap",
				"right_tap", "top_tap", "bottom_tap", "left_fling", "right_fling", "upward_fling", "downward_fling",
				"text_alignment", "autopagetime"}) {
			assertNotNull(key, options.findPreference(key));
		}
		assertTrue(Books.html(page).contains("fontSize = 20;"));
		choose(options, "fontsize", "28");
		assertTrue(Books.html(page).contains("fontSize = 28;"));
		assertTrue(Books.html(page).contains("Math.round(0.5 * pageCount)"));
		assertTrue(Books.html(page).contains("<title>切洋葱不流泪</title>"));
		choose(options, "day_theme_background_color", "#F5E6CA");
		// A colour change reaches the open page as a loaded URL that sets the style, not through
		// the generated HTML.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("style.backgroundColor = '#F5E6CA'"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(options);
		// Turning the night theme on through the preferences alone, with no dialog, switches the
		// open page to the night background, here #000000.
		prefs.edit().putBoolean("use_night_theme", true).commit();
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("style.backgroundColor = '#000000'"));
		choose(options, "night_theme_font_color", "#F5E6CA");
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("style.color = '#F5E6CA'"));
		prefs.edit().putBoolean("brightness_control_left_edge", false).commit();
		choose(options, "autopagetime", "30");
		assertEquals(30, page.autoPageInterval);
	}

	/**
	 * The neutral button must leave the database open and the reader running; only the positive
	 * button quits.
	 */
	@Test
	public void quitAsksFirstAndOnlyOkClosesTheDatabaseGoesHomeAndEndsTheProcess() {
		BookContent reader = Books.openBook(0);
		BookWebView page = ReaderTest.laidOut(reader);
		SQLiteDatabase database = ReaderTest.db(reader);
		ReaderTest.clickMenu(reader, page, R.id.layout_quit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(reader.getString(R.string.exitMsg), shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(database.isOpen() && !reader.isFinishing());

		ReaderTest.clickMenu(reader, page, R.id.layout_quit);
		// System.exit would end the test JVM, so this manager lets every other permission through
		// and turns the exit into a SecurityException carrying the status.
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(trap);
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so exit checks do not reach the rest of the run, even when an
			// assertion fails.
			System.setSecurityManager(null);
		}
		// The exception stops the click handler at System.exit, so these checks show the database
		// was closed and the home screen started before the exit call.
		assertFalse(database.isOpen());
		Intent home = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	/** Sets a list preference's value as its dialog does when an entry is chosen. */
	private static void choose(Options options, String key, String value) {
		((ListPreference) options.findPreference(key)).setValue(value);
	}
}
