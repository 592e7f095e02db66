/*
 * Adapter for the chapter list, where each item is a map built by chapterlist.buildChapterData
 * with itemTitle and itemImage keys. getView inflates or recycles a row, then styles it from the
 * activity's theme and textScale and shows the marker image. getItem and getItemId return
 * placeholders, so callers must read chapter data from the backing list.
 */
package com.qualazo.topreading;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.shenghuoxiaoqiaomen.R;

import java.util.List;
import java.util.Map;

public final class ChapterListAdapter extends BaseAdapter {
	private chapterlist activity;
	private LayoutInflater inflater;
	private List items;

	public ChapterListAdapter(chapterlist activity, Context context, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder chapterViewHolder;
		int chapterImage;
		// Holder pattern: a new row caches its child views in a ChapterViewHolder stored as its
		// tag, and a recycled row reads that holder back.
		if (convertView == null) {
			chapterViewHolder = new ChapterViewHolder(this.activity);
			convertView = this.inflater.inflate(R.layout.chapterlistitem, null);
			chapterViewHolder.rowLayout =(RelativeLayout) convertView
					.findViewById(R.id.ChapterlistItemLayout);
			chapterViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			chapterViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			convertView.setTag(chapterViewHolder);
		} else {
			chapterViewHolder = (ChapterViewHolder) convertView.getTag();
		}

	
		chapterViewHolder.rowLayout.setBackgroundResource(activity.themeResources.getLabelBackground());
		chapterViewHolder.titleView.setText((String) ((Map) this.items.get(position)).get("itemTitle"));
		
		Log.i(chapterlist.TAG, "Getting ItemTitle is"	+ ((Map) this.items.get(position)).get("itemTitle"));
		
	
		// Size and height scale together: with textScale 1.5 the text size is 24 and the height is
		// (int)(40 * 1.5) = 60.
		chapterViewHolder.titleView.setTextSize(16 * this.activity.textScale);
		chapterViewHolder.titleView.setTextColor(this.activity.resources.getColor(this.activity.themeResources.getTitleColor()));				
		chapterViewHolder.titleView.setHeight((int) (40 * this.activity.textScale));
		chapterViewHolder.titleView.setPadding(8, 5, 0, 0);
	
	
		chapterImage = ((Integer) ((Map) this.items.get(position)).get("itemImage"))
		.intValue();
	
		// itemImage is 0 for every chapter except the last-read one, and a background resource of
		// 0 clears the background, so a recycled row does not keep an earlier marker.
		chapterViewHolder.imageView.setBackgroundResource(chapterImage);		
		
		return convertView;
	}
}
