/*
 * Maps a style number to theme resources: label and shelf drawables, title colour, note marker
 * drawable and page background. Each getter switches on style for the values 0 to 7, and any other
 * value falls to a default case, so no getter fails on an unknown style. For example, style 6
 * gives booklabel_gray, chapterlist_item_officer, shelf_officer, booknote_yellow and bg_qing.
 */
package com.qualazo.topreading;

import com.qualazo.shenghuoxiaoqiaomen.R;

public final class ThemeResources {
	/**
	 * Selects the resource that every getter returns.
	 */
	private int style;
	private int variant;

	public ThemeResources(int style, int variant) {
		this.style = style;
		this.variant = variant;
	}

	/**
	 * Row background for chapter labels, read by ChapterListAdapter; a style outside 0 to 7 gets
	 * booklabel_horror, unlike the getters below, whose defaults match style 0.
	 */
	public final int getLabelBackground() {
		int bgground;			
			switch(style) {
				case 0:		
					bgground = R.drawable.booklabel_yellow;
					break;					
				case 1:
					bgground = R.drawable.booklabel_red;
					break;					
				case 2:
					bgground = R.drawable.booklabel_horror;
					break;					
				case 3:
					bgground = R.drawable.booklabel_yellow;
					break;					
				case 4:
					bgground = R.drawable.booklabel_yellow;
					break;					
				case 5:
					bgground = R.drawable.booklabel_red;
					break;					
				case 6:
					bgground = R.drawable.booklabel_gray;
					break;					
				case 7:
					bgground = R.drawable.booklabel_green;
					break;					
				default:
					bgground = R.drawable.booklabel_horror;
					break;					
			}
			
			// Logs the style and the chosen id on every call, and a call happens for each bound
			// chapter row.
			System.out.println("getChapterlist_bgground" + style +"bg=="+bgground);						
			return bgground;

	}

	/**
	 * Returns a colour resource id, not a colour value; callers pass it through
	 * Resources.getColor, as ChapterListAdapter and BookmarkAdapter do.
	 */
	public final int getTitleColor() {
		
		
		
		int titlecolor;
		
			switch(style) {
				case 0:
					titlecolor = R.color.chapterlist_item_common;
					break;
				case 1:
					titlecolor = R.color.chapterlist_item_love;
					break;
				case 2:
					titlecolor = R.color.chapterlist_item_horror;
					break;
				case 3:
					titlecolor = R.color.chapterlist_item_common;
					break;
				case 4:
					titlecolor = R.color.chapterlist_item_common;
					break;
				case 5:
					titlecolor = R.color.chapterlist_item_common;
					break;
				case 6:
					titlecolor = R.color.chapterlist_item_officer;
					break;
				case 7:
					titlecolor = R.color.chapterlist_item_common;
					break;
				default:
					titlecolor = R.color.chapterlist_item_common;
					break;
				}
			System.out.println("getChapterlist_titlecolor" + style +"bg=="+titlecolor);			
			return titlecolor;

		}

	
	
	/**
	 * Shelf background drawable; styles 0, 3 and 5 share shelf_common, which is also the default.
	 */
	public final int getShelfBackground() {
	
		
		int bgground;
		
			switch(style) {
				case 0:
					bgground =R.drawable.shelf_common;
					break;
				case 1:
					bgground =R.drawable.shelf_love;
					break;
				case 2:
					bgground = R.drawable.shelf_horror;
					break;
				case 3:
					bgground = R.drawable.shelf_common;
					break;
				case 4:
					bgground = R.drawable.shelf_knowledge;
					break;
				case 5:
					bgground = R.drawable.shelf_common;
					break;
				case 6:
					bgground = R.drawable.shelf_officer;
					break;
				case 7:
					bgground = R.drawable.shelf_fund;
					break;
				default:
					bgground = R.drawable.shelf_common;
					break;
				}
		
			System.out.println("getShelf_bgground" + style);			
			return bgground;
	}

	
	/**
	 * Drawable that chapterlist.buildChapterData stores as itemImage for the last-read chapter,
	 * marking that row.
	 */
	public final int getNoteBackground() {		
		int bgground;		
		System.out.println("getShelf_bgground" + style);
			switch(style) {
				case 0:
					bgground = R.drawable.booknote_green;
					break;
				case 1:
					bgground = R.drawable.booknote_green;
					break;
				case 2:
					bgground = R.drawable.booknote_red;
					break;
				case 3:
					bgground = R.drawable.booknote_purple;
					break;
				case 4:
					bgground = R.drawable.booknote_green;
					break;
				case 5:
					bgground = R.drawable.booknote_purple;
					break;
				case 6:
					bgground = R.drawable.booknote_yellow;
					break;
				case 7:
					bgground = R.drawable.booknote_green;
					break;
				default:
					bgground = R.drawable.booknote_green;
					break;
				}
			return bgground;
		}

	
	/**
	 * Full-page background drawable; styles 2 and 3 both use bg_old, and styles 4 and 5 both use
	 * bg_green.
	 */
	public final int getPageBackground() {
		int bgground;
		System.out.println("getShelf_bgground" + style);
			switch(style) {
				case 0:
					bgground=R.drawable.bg_white;				
					break;			
				
				case 1:
					bgground=R.drawable.bg_red;
					break;
				case 2:
					bgground=R.drawable.bg_old;
					break;
				case 3:
					bgground=R.drawable.bg_old;
					break;
				case 4:
					bgground=R.drawable.bg_green;
					break;				
				case 5:
					bgground=R.drawable.bg_green;
					break;
				case 6:
					bgground=R.drawable.bg_qing;
					break;	
				case 7:
					bgground=R.drawable.chapterlist_bg;
					break;	
				default:
					bgground=R.drawable.bg_white;
					break;
				}		
			
			return bgground;
	}
}
