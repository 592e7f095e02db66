/*
 * Item-click handler for the bookmark list: it reloads bookmarks from the owning bookmarklist,
 * reads the clicked entry, and opens BookContent with the title, book, chapter, progress, list
 * index and load mode 1 in the intent extras.
 */
package com.qualazo.topreading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class BookmarkClickListener implements AdapterView.OnItemClickListener {
	private bookmarklist owner;	

	BookmarkClickListener(bookmarklist owner) {
		this.owner = owner;		
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map bookmark = (Map)this.owner.loadBookmarks().get(position);
		String title = (String)bookmark.get("ItemTitle");
		// Both casts unbox, so the map must hold an Integer under chapternumber and a Float under
		// Progess.
		int chapter = ((Integer)bookmark.get("chapternumber")).intValue();
		float progress = ((Float)bookmark.get("Progess")).floatValue();
		Bundle bundle = new Bundle();
		bundle.putString("itemTitle", title);
		bundle.putSerializable("epubFile", this.owner.book);
		bundle.putInt("itemChapter", chapter);
		bundle.putFloat("itemProgess", progress);
		bundle.putInt("index", position);
		bundle.putInt("loadmode", 1);
		Intent intent = new Intent(this.owner, BookContent.class);
		intent.putExtras(bundle);
		this.owner.startActivity(intent);
	}
}
