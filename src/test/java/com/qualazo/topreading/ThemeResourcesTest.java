/*
 * Compares the five resource ids ThemeResources returns for each style index against a table: rows
 * 0 to 7 are styles 0 to 7, and row 8 holds the defaults, reached by constructing with 99, a style
 * no row covers. The defaults row pairs the white page with the horror label, so it differs from
 * style 0 in the label alone.
 */
package com.qualazo.topreading;

import static org.junit.Assert.assertArrayEquals;

import com.qualazo.shenghuoxiaoqiaomen.R;

import org.junit.Test;

/** Job 18: each style's shelf, page, label, note and title colour; unknown styles take the defaults. */
public class ThemeResourcesTest {
	@Test
	public void eachStylePicksItsResourcesAndUnknownStylesTakeTheDefaults() {
		int[][] expected = {
			{R.drawable.shelf_common, R.drawable.bg_white, R.drawable.booklabel_yellow, R.drawable.booknote_green, R.color.chapterlist_item_common},
			{R.drawable.shelf_love, R.drawable.bg_red, R.drawable.booklabel_red, R.drawable.booknote_green, R.color.chapterlist_item_love},
			{R.drawable.shelf_horror, R.drawable.bg_old, R.drawable.booklabel_horror, R.drawable.booknote_red, R.color.chapterlist_item_horror},
			{R.drawable.shelf_common, R.drawable.bg_old, R.drawable.booklabel_yellow, R.drawable.booknote_purple, R.color.chapterlist_item_common},
			{R.drawable.shelf_knowledge, R.drawable.bg_green, R.drawable.booklabel_yellow, R.drawable.booknote_green, R.color.chapterlist_item_common},
			{R.drawable.shelf_common, R.drawable.bg_green, R.drawable.booklabel_red, R.drawable.booknote_purple, R.color.chapterlist_item_common},
			{R.drawable.shelf_officer, R.drawable.bg_qing, R.drawable.booklabel_gray, R.drawable.booknote_yellow, R.color.chapterlist_item_officer},
			{R.drawable.shelf_fund, R.drawable.chapterlist_bg, R.drawable.booklabel_green, R.drawable.booknote_green, R.color.chapterlist_item_common},
			{R.drawable.shelf_common, R.drawable.bg_white, R.drawable.booklabel_horror, R.drawable.booknote_green, R.color.chapterlist_item_common},
		};
		for (int style = 0; style < expected.length; style++) {
			// Index 8 has no style of its own, so 99 is used for an unknown style; the second
			// argument is 0 in every row.
			ThemeResources theme = new ThemeResources(style == 8 ? 99 : style, 0);
			// The message names the style index, so a failure points at its row.
			assertArrayEquals("style " + style, expected[style], new int[] {theme.getShelfBackground(),
					theme.getPageBackground(), theme.getLabelBackground(), theme.getNoteBackground(), theme.getTitleColor()});
		}
	}
}
