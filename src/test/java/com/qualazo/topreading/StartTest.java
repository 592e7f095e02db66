/*
 * Covers start-up under Robolectric: the splash timer, the first start's database copy and book
 * unpacking, the shelf layout and the intent a cover tap builds, and the single-cover resource
 * variant, which opens the first chapter. books renders the BOOKS table as one string, so a whole
 * table state compares in one assertion.
 */
package com.qualazo.topreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualazo.topreading.bookview.EpubFile;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 1-4: splash, first start, shelf, single cover. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainAfterThreeSecondsAndFinishes() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// 2900 ms, then 100 more: nothing may start before 3000 ms, and the start must have
		// happened by then.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstStartCopiesDatabaseUnpacksBooksAndAddsOneRowPerTitle() {
		Main main = Books.startMain();
		String dataDir = main.getApplicationInfo().dataDir;
		assertTrue(new File(dataDir, "database.s3db").isFile());
		assertTrue(new File(dataDir, "epub/ebook00/OPS/content.opf").isFile());
		assertTrue(new File(dataDir, "epub/ebook01/OPS/chapter3.xhtml").isFile());
		// One "BOOKID BOOKNAME LASTCHAPTERNUM|" entry per row: ids 0 and 1, both at chapter 0.
		assertEquals("0 厨房小窍门 0|1 清洁小窍门 0|", books(main));

		// A second start in the same test must leave the table as it was, with no duplicate rows.
		Main again = Books.startMain();
		assertEquals("0 厨房小窍门 0|1 清洁小窍门 0|", books(again));
	}

	@Test
	public void shelfShowsThreeCoversARowAndATapOpensTheBookInMode2() {
		Main main = Books.startMain();
		ViewGroup shelf = Books.shelf(main);
		assertEquals(2, shelf.getChildCount());
		ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) shelf.getChildAt(0).getLayoutParams();
		ViewGroup.MarginLayoutParams second = (ViewGroup.MarginLayoutParams) shelf.getChildAt(1).getLayoutParams();
		// Equal top margins and a larger left margin put both covers in one row.
		assertEquals(first.topMargin, second.topMargin);
		assertTrue(second.leftMargin > first.leftMargin);

		Intent intent = Books.tap(main, shelf.getChildAt(1));
		assertEquals(BookContent.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals(2, extras.getInt("loadmode"));
		assertEquals(1, extras.getInt("bookid"));
		assertEquals("清洁小窍门", extras.getString("bookname"));
		assertEquals("清洁小窍门", ((EpubFile) extras.getSerializable("epubFile")).getTitle());
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void singleCoverShowsTheRoundedCoverAndOpensChapterZero() {
		Main main = Books.startMain();
		ViewGroup layout = Books.shelf(main);
		assertEquals(1, layout.getChildCount());
		ImageView cover = (ImageView) layout.getChildAt(0);
		assertEquals(153, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

		Intent intent = Books.tap(main, cover);
		// No loadmode extra at all, unlike the shelf's mode 2; the reader then shows the first
		// chapter, checked by its title.
		assertFalse(intent.getExtras().containsKey("loadmode"));
		assertEquals("厨房小窍门", intent.getExtras().getString("bookname"));
		BookContent reader = Books.start(BookContent.class, intent);
		assertTrue(Books.html(Books.page(reader)).contains("<title>切洋葱不流泪</title>"));
	}

	/**
	 * Ordered by BOOKID so the string is stable; the cursor is closed before returning.
	 */
	static String books(Main main) {
		Cursor c = ((BWApplication) main.getApplication()).database
				.rawQuery("select BOOKID, BOOKNAME, LASTCHAPTERNUM from BOOKS order by BOOKID", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getInt(0)).append(' ').append(c.getString(1)).append(' ').append(c.getInt(2)).append('|');
		}
		c.close();
		return rows.toString();
	}
}
