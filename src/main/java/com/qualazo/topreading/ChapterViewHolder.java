/*
 * View holder for one chapter row, caching its layout, title and marker image views so a recycled
 * row skips findViewById.
 */
package com.qualazo.topreading;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChapterViewHolder {
	public RelativeLayout rowLayout;

	public TextView titleView;


	public ImageView imageView;

	private chapterlist activity;

	public ChapterViewHolder(chapterlist activity) {
		this.activity = activity;
	}
}
