/*
 * Drives the reading screen under Robolectric by sending raw touch and key events to the book's
 * web view, then reads back the generated HTML, the current page, dialogs and saved rows. A
 * position is a chapter index plus a reading ratio, which the generated script uses as
 * Math.round(ratio * pageCount). The static helpers at the end are shared with MenuActionsTest;
 * laidOut must come before any tap or fling, since the coordinates assume its 320 x 420 frame.
 */
package com.qualazo.topreading.bookview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.BWApplication;
import com.qualazo.topreading.BookContent;
import com.qualazo.topreading.Books;
import com.qualazo.topreading.Main;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5, 6, 7 and 16: the reading screen. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/**
	 * A shelf tap opens the book at the chapter and ratio in its BOOKS row, here index 2 and 0.5;
	 * loadmode 0 takes the chapter from the index extra and the ratio from lastPage in userInfo,
	 * and loadmode 1 takes both from the bookmark extras.
	 */
	@Test
	public void opensTheChapterThatEachLoadModeNames() {
		Main main = Books.startMain();
		ContentValues saved = new ContentValues();
		saved.put("LASTCHAPTERNUM", 2);
		saved.put("READINGRATIO", 0.5f);
		db(main).update("BOOKS", saved, "BOOKNAME=?", new String[] {"清洁小窍门"});
		Intent shelfTap = Books.tap(main, Books.shelf(main).getChildAt(1));
		BookContent reader = Books.start(BookContent.class, shelfTap);
		String html = Books.html(Books.page(reader));
		assertTrue(html.contains("<title>水龙头除水垢</title>\n<script type=\"text/javascript\">window.onload"));
		assertTrue(html.contains("Math.round(0.5 * pageCount)"));
		assertTrue(html.contains("</script></head>"));
		assertEquals(R.drawable.bg_white, shadowOf(reader.findViewById(R.id.contentBody).getBackground()).getCreatedFromResId());

		main.getSharedPreferences("userInfo", 0).edit().putFloat("lastPage", 0.25f).commit();
		// Copying the shelf intent keeps its other extras and only sets the load mode and
		// position.
		Intent byIndex = new Intent(shelfTap).putExtra("loadmode", 0).putExtra("index", 1);
		html = Books.html(Books.page(Books.start(BookContent.class, byIndex)));
		assertTrue(html.contains("<title>去除茶垢</title>") && html.contains("Math.round(0.25 * pageCount)"));

		Intent byBookmark = new Intent(shelfTap).putExtra("loadmode", 1).putExtra("itemChapter", 0).putExtra("itemProgess", 0.75f);
		html = Books.html(Books.page(Books.start(BookContent.class, byBookmark)));
		assertTrue(html.contains("<title>擦玻璃不留痕</title>") && html.contains("Math.round(0.75 * pageCount)"));
	}

	/**
	 * In the 320-wide frame the right half turns forward and the left half back, whatever the
	 * height; on the first page of chapter 0 a backward tap warns instead.
	 */
	@Test
	public void tapsAndFlingsTurnPagesThenChaptersThenWarn() {
		BookWebView page = laidOut(Books.openBook(0));
		Books.loaded(page, 2, 0f);
		tap(page, 300, 400);
		assertEquals(2, page.currentPage);
		tap(page, 20, 20);
		assertEquals(1, page.currentPage);
		tap(page, 20, 400);
		assertEquals("已经是第一章了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// With 2 pages, the first leftward fling reaches page 2 and the second opens the next
		// chapter; a rightward fling on that one-page chapter opens the previous chapter at ratio
		// 1.0, its end.
		fling(page, 300, 50);
		fling(page, 300, 50);
		assertTrue(Books.html(page).contains("<title>去除冰箱异味</title>"));
		Books.loaded(page, 1, 0f);
		fling(page, 50, 300);
		assertTrue(Books.html(page).contains("<title>切洋葱不流泪</title>"));
		assertTrue(Books.html(page).contains("Math.round(1.0 * pageCount)"));

		// With the last chapter's file deleted the page is still built, starting with its script
		// and with no title, and a forward tap there still warns.
		new File(page.chapterNavigator.getEpubFile().getExtractedDir() + "OPS/chapter3.xhtml").delete();
		page.chapterNavigator.showChapter(2, 0f);
		assertTrue(Books.html(page).startsWith("<head><script type=\"text/javascript\">"));
		Books.loaded(page, 1, 0f);
		tap(page, 300, 20);
		assertEquals("已经是最后一章了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void middleTapAndMenuKeyShowAndHideTheMenuWithTitleAndAuthor() {
		BookContent reader = Books.openBook(1);
		BookWebView page = laidOut(reader);
		tap(page, 160, 210);
		PopupWindow top = shadowOf(reader.getApplication()).getLatestPopupWindow();
		assertTrue(top.isShowing());
		assertEquals("清洁小窍门", ((TextView) top.getContentView().findViewById(R.id.topmenu_text)).getText().toString());
		assertEquals("家务研究社", ((TextView) top.getContentView().findViewById(R.id.topmenu_author)).getText().toString());
		tap(page, 160, 210);
		assertFalse(top.isShowing());

		page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		top = shadowOf(reader.getApplication()).getLatestPopupWindow();
		assertTrue(top.isShowing());
		page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(top.isShowing());
	}

	/**
	 * Three right-side taps move from page 1 to page 4 of 5 in chapter 1, which Back saves as
	 * ratio 0.6, that is (4 − 1) / 5; reopening at 0.6 with 5 pages lands on page 4 again.
	 */
	@Test
	public void backSavesChapterAndRatioAndTheShelfReopensThere() {
		BookWebView page = laidOut(Books.openBook(1));
		page.chapterNavigator.goToNextChapter();
		Books.loaded(page, 5, 0f);
		tap(page, 300, 400);
		tap(page, 300, 400);
		tap(page, 300, 400);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		Main main = Books.startMain();
		android.database.Cursor row = db(main).rawQuery("select LASTCHAPTERNUM, READINGRATIO from BOOKS where BOOKNAME='清洁小窍门'", null);
		row.moveToFirst();
		assertEquals(1, row.getInt(0));
		// A delta of 0 demands the stored float exactly.
		assertEquals(0.6f, row.getFloat(1), 0f);
		row.close();
		page = laidOut(Books.start(BookContent.class, Books.tap(main, Books.shelf(main).getChildAt(1))));
		assertTrue(Books.html(page).contains("<title>去除茶垢</title>") && Books.html(page).contains("Math.round(0.6 * pageCount)"));
		Books.loaded(page, 5, 0.6f);
		assertEquals(4, page.currentPage);
		tap(page, 300, 400);
		assertEquals(5, page.currentPage);
	}

	/**
	 * The database lives on the application object, so reading it here sees the reader's writes
	 * without reopening the file.
	 */
	static SQLiteDatabase db(android.app.Activity screen) {
		return ((BWApplication) screen.getApplication()).database;
	}

	static PopupWindow menu(BookWebView page) {
		// menuPopup is private and read by reflection; renaming the field breaks every helper that
		// needs the menu.
		return ReflectionHelpers.getField(page, "menuPopup");
	}

	/** Shows the reader menu with a tap in the middle band and clicks one of its items. */
	static Intent clickMenu(BookContent reader, BookWebView page, int item) {
		// 160, 210 is the middle of the frame laidOut sets, the band that toggles the menu.
		tap(page, 160, 210);
		// Returns what Books.tap gives for the click, which the options test starts as the Options
		// screen.
		return Books.tap(reader, menu(page).getContentView().findViewById(item));
	}

	/** Robolectric's web view keeps no frame (0 x 0): give it the one a device's layout gives. */
	static BookWebView laidOut(BookContent reader) {
		BookWebView page = Books.page(reader);
		// mLeft and mTop stay 0, so these two fields alone make the view 320 wide and 420 high.
		ReflectionHelpers.setField(page, "mRight", 320);
		ReflectionHelpers.setField(page, "mBottom", 420);
		return page;
	}

	static void tap(BookWebView page, float x, float y) {
		// A down and an up at the same point 50 ms apart, with no move between.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void fling(BookWebView page, float fromX, float toX) {
		// Down, one move halfway and up within 20 ms at height 200; from 300 to 50 the move passes
		// 175, a leftward fling.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
