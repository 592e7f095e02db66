/*
 * Opens the reader for a tapped row of the chapter list. It reads the row's title, root directory
 * and link from the activity's chapter data and logs them, then starts BookContent with load mode
 * 0 and the row position as the chapter index.
 */
package com.qualazo.topreading;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ChapterClickListener implements AdapterView.OnItemClickListener {
      
	private chapterlist activity;

	ChapterClickListener(chapterlist activity) {
		this.activity = activity;
	}
	
	

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            { 
        	// The chapter data is rebuilt on every tap, so position only finds the right map if
        	// that list is in the same order as the rows shown.
        	Map item = (Map)activity.buildChapterData().get(position);
        	String itemTitle = (String)item.get("itemTitle");
        	String rootDir = (String)item.get("rootDir");
        	String itemLink = (String)item.get("itemLink");

        	Log.i(chapterlist.TAG, "No." + position + " item is clicked, itemTitle=" + itemTitle + "; rootDir=" + rootDir + "; itemLink=" + itemLink);

        	// Set intent to BookContent
        	Bundle bundle = new Bundle();
        	bundle.putString("rootDir", rootDir);
        	bundle.putString("itemLink", itemLink);
        	bundle.putSerializable("epubFile", activity.epubFile);
        	bundle.putInt("index", position);
        	// In mode 0, BookContent opens chapter "index" at the page progress saved in the
        	// "userInfo" preferences.
        	bundle.putInt("loadmode", 0); //标志加载阅读状态中的第几章的信息
        	Intent intent = new Intent(activity, BookContent.class);
        	intent.putExtras(bundle);

        	// Start activity
        	activity.startActivity(intent);
            }  
}
