/*
 * Drives the reader's contents screens with the ReaderTest and Books helpers: the first test opens
 * the chapter-list menu item from book 1 and follows the tab host into its chapter-list and about
 * tabs; the second adds, lists, opens and deletes bookmarks across both books. Both start from
 * atChapterOneHalfway, whose position the assertions expect as chapter index 1 with ratio 0.5.
 */
package com.qualazo.topreading.bookview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.About;
import com.qualazo.topreading.BookContent;
import com.qualazo.topreading.Books;
import com.qualazo.topreading.TabBookList;
import com.qualazo.topreading.bookmarklist;
import com.qualazo.topreading.chapterlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-12: contents tabs, chapter list, bookmarks and about. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

	@Test
	public void chapterListItemSavesProgressAndOpensTheTabsWhoseChapterListMarksAndOpensChapters() {
		BookContent reader = Books.openBook(1);
		BookWebView page = atChapterOneHalfway(reader);
		Intent tabsIntent = ReaderTest.clickMenu(reader, page, R.id.layout_chapterlist);
		assertEquals(TabBookList.class.getName(), tabsIntent.getComponent().getClassName());
		assertEquals("清洁小窍门", tabsIntent.getStringExtra("bookname"));
		// Opening the menu item must already have stored that position in BOOKS.
		Cursor saved = ReaderTest.db(reader).rawQuery("select LASTCHAPTERNUM, READINGRATIO from BOOKS where BOOKNAME='清洁小窍门'", null);
		saved.moveToFirst();
		assertEquals(1, saved.getInt(0));
		assertEquals(0.5f, saved.getFloat(1), 0f);
		saved.close();

		TabHost tabs = Books.start(TabBookList.class, tabsIntent).getTabHost();
		String[] hosted = {chapterlist.class.getName(), bookmarklist.class.getName(), About.class.getName()};
		String[] labels = {"章节列表", "书签列表", "关于我们"};
		Intent[] tabIntents = new Intent[3];
		for (int i = 0; i < 3; i++) {
			// Tabs are tagged tab1 to tab3; each passes on the book name and the serialized
			// EpubFile.
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag("tab" + (i + 1));
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			tabIntents[i] = shadowOf(spec).getContentAsIntent();
			assertEquals(hosted[i], tabIntents[i].getComponent().getClassName());
			assertEquals("清洁小窍门", tabIntents[i].getStringExtra("bookname"));
			assertNotNull(tabIntents[i].getSerializableExtra("epubFile"));
		}

		chapterlist chapters = Books.start(chapterlist.class, tabIntents[0]);
		ListView list = (ListView) chapters.findViewById(R.id.chapterlistviews);
		// Idling lets the list lay out its rows before they are counted.
		ShadowLooper.idleMainLooper();
		String[] titles = {"擦玻璃不留痕", "去除茶垢", "水龙头除水垢"};
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.ItemTitle)).getText().toString());
			View note = row.findViewById(R.id.ItemImage);
			// Only row 1, the chapter the reader was on, must carry the green note drawable.
			assertEquals(i == 1, note.getBackground() != null
					&& shadowOf(note.getBackground()).getCreatedFromResId() == R.drawable.booknote_green);
		}
		Intent open = openRow(chapters, list, 2);
		// A chapter row opens the reader in loadmode 0 with its position as index, so row 2 loads
		// the third chapter.
		assertEquals(0, open.getIntExtra("loadmode", -1));
		assertEquals(2, open.getIntExtra("index", -1));
		assertTrue(Books.html(Books.page(Books.start(BookContent.class, open))).contains("<title>水龙头除水垢</title>"));

		About about = Books.start(About.class, tabIntents[2]);
		TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about), text.getText().toString());
	}

	@Test
	public void bookmarksAreAddedListedPerBookOpenedAndDeletedOnlyWhenConfirmed() {
		BookContent reader = Books.openBook(0);
		BookWebView page = atChapterOneHalfway(reader);
		addBookmark(reader, page, "洋葱", AlertDialog.BUTTON_POSITIVE);
		assertEquals("添加书签成功！", ShadowToast.getTextOfLatestToast());
		// The negative button stores nothing, but an empty name with the positive one still adds a
		// mark: two for book 0, one for book 1, three in all.
		addBookmark(reader, page, "不要", AlertDialog.BUTTON_NEGATIVE);
		addBookmark(reader, page, "", AlertDialog.BUTTON_POSITIVE);
		BookContent other = Books.openBook(1);
		addBookmark(other, atChapterOneHalfway(other), "茶垢", AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, ReaderTest.db(reader).rawQuery("select ID from BOOKMARKS", null).getCount());

		// Started with the reader's own extras, the list shows only book 0's two marks.
		Intent intent = new Intent(reader, bookmarklist.class).putExtras(reader.getIntent().getExtras());
		bookmarklist marks = Books.start(bookmarklist.class, intent);
		ListView list = marks.getListView();
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("洋葱", text(first, R.id.ItemTitle));
		assertEquals("去除冰箱异味", text(first, R.id.ItemChapter));
		// Ratio 0.5 is shown with two decimals as 50.00%.
		assertEquals("50.00%", text(first, R.id.ItemProgess));
		// The time must be a four-digit year, then a two-digit month, day, hour, minute and
		// second.
		assertTrue(text(first, R.id.ItemTime).matches("\\d{4}年\\d\\d月\\d\\d日\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("", text(list.getChildAt(1), R.id.ItemTitle));

		Intent open = openRow(marks, list, 0);
		// A bookmark row opens the reader in loadmode 1 with the mark's chapter, progress and
		// title.
		assertEquals(1, open.getIntExtra("loadmode", -1));
		assertEquals(1, open.getIntExtra("itemChapter", -1));
		assertEquals(0.5f, open.getFloatExtra("itemProgess", -1), 0f);
		assertEquals("洋葱", open.getStringExtra("itemTitle"));

		list.getChildAt(1).findViewById(R.id.btndelbookmark).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(marks.getString(R.string.delbookmarkmsg), shadowOf(ask).getMessage());
		// The neutral button keeps both rows; only the positive one deletes, from the adapter and
		// from the table.
		press(ask, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(2, list.getAdapter().getCount());
		list.getChildAt(1).findViewById(R.id.btndelbookmark).performClick();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, ReaderTest.db(reader).rawQuery("select ID from BOOKMARKS where BOOKNAME='厨房小窍门'", null).getCount());
	}

	private static BookWebView atChapterOneHalfway(BookContent reader) {
		BookWebView page = ReaderTest.laidOut(reader);
		// Moves from chapter 0 to 1, reports four pages through the page's JavaScript interface,
		// then taps twice at one point.
		page.chapterNavigator.goToNextChapter();
		Books.loaded(page, 4, 0f);
		ReaderTest.tap(page, 300, 400);
		ReaderTest.tap(page, 300, 400);
		return page;
	}

	private static void addBookmark(BookContent reader, BookWebView page, String name, int button) {
		ReaderTest.clickMenu(reader, page, R.id.layout_addbm);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.addbookmarkeditbox)).setText(name);
		press(dialog, button);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the click posted to the main looper before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	private static Intent openRow(android.app.Activity screen, ListView list, int position) {
		// The position doubles as the row id; returns the next intent the screen started, or null.
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
