/*
 * View holder for one bookmark row, keeping references to its title, time, progress and chapter
 * texts and its delete button so a recycled row needs no new lookups.
 */
package com.qualazo.topreading;

import android.widget.ImageButton;
import android.widget.TextView;

public final class BookmarkViewHolder {
	public TextView time;
	public ImageButton deleteButton;
	private bookmarklist activity;
	public TextView title;
	public TextView progress;
	public TextView chapter;
	public BookmarkViewHolder(bookmarklist activity) {
		this.activity = activity;
	}
}
