/*
 * List adapter that shows bookmark rows from a list of maps, one map per bookmark with keys such
 * as ItemTitle, ItemTime, ItemProgess and ItemChapter. getView inflates or reuses a row, stores
 * its view holder in the owning bookmarklist's shared bookmark field, fills the texts from items,
 * and attaches a BookmarkDeleteListener bound to the row position. The confirm path of that
 * listener ends in removeItem, which shrinks items and refreshes the list.
 */
package com.qualazo.topreading;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualazo.shenghuoxiaoqiaomen.R;

import java.util.List;
import java.util.Map;

public final class BookmarkAdapter extends BaseAdapter {
	final bookmarklist activity;
	List items;
	Context context;
	private LayoutInflater inflater;
	private ThemeResources themeResources;
	public BookmarkAdapter(bookmarklist activity,
			ThemeResources themeResources, Context context, List items) {

		this.activity = activity;
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.themeResources = themeResources;

	}

	/**
	 * Removes by position, so later bookmarks shift down by one; notifyDataSetChanged makes the
	 * ListView rebind its rows, and each row then gets a delete listener carrying its new
	 * position.
	 */
	public final void removeItem(int index) {
		this.items.remove(index);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Map entry;
		if (convertView == null) {
			// A new row gets a fresh holder, and a recycled row reuses the one stored in its tag,
			// which avoids repeated findViewById calls; either way the activity's shared bookmark
			// field ends up pointing at this row's holder.
			this.activity.bookmark = new BookmarkViewHolder(this.activity);
			convertView = this.inflater.inflate(R.layout.bookmarklistitem,
					null);
			this.activity.bookmark.title = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			this.activity.bookmark.time = (TextView) convertView
					.findViewById(R.id.ItemTime);
			this.activity.bookmark.progress = (TextView) convertView
					.findViewById(R.id.ItemProgess);
			this.activity.bookmark.chapter = (TextView) convertView
					.findViewById(R.id.ItemChapter);
			// set delete function for button
			this.activity.bookmark.deleteButton = (ImageButton) convertView
					.findViewById(R.id.btndelbookmark);
			// A focusable button would take focus from the row, and list item clicks would then
			// stop reaching the ListView's item listener.
			this.activity.bookmark.deleteButton.setFocusable(false);
			convertView.setTag(this.activity.bookmark);
		} else {
			this.activity.bookmark = (BookmarkViewHolder) convertView.getTag();
		}

		Log.i("onClick position", " is  onClick vid==" + position);

		// The null check reads the activity's bookmarks list, while the texts below come from
		// items.
		entry = (Map) this.activity.bookmarks.get(position);
		if (entry == null) {
			return convertView;
		} else {

			// set title
			this.activity.bookmark.title
					.setText((String) ((Map) this.items.get(position))
							.get("ItemTitle"));
			this.activity.bookmark.title.setTextSize(12.0f);
			this.activity.bookmark.title.setTextColor(this.context.getResources()
					.getColor(themeResources.getTitleColor()));
			
			int lastRead = 0;

				lastRead = (Integer) ((Map) this.items.get(position))
						.get("lastread");

			this.activity.bookmark.title.setHeight(40);
			this.activity.bookmark.title.setPadding(8, 5, 0, 0);
			// set time
			this.activity.bookmark.time.setText((String) ((Map) this.items
					.get(position)).get("ItemTime"));

			// set progress
			String progressText = (String) ((Map) this.items.get(position))
					.get("ItemProgess");
			this.activity.bookmark.progress.setText(progressText);
			this.activity.bookmark.chapter.setText((String) ((Map) this.items
					.get(position)).get("ItemChapter"));
			Log.i("onClick", " is  onClick vid==");
			// A new listener is attached on every bind so that its captured position matches the
			// row currently shown.
			this.activity.bookmark.deleteButton
					.setOnClickListener(new BookmarkDeleteListener(this, position));

			return convertView;
		}
	}
}
