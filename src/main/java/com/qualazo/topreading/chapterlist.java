/*
 * Activity that lists a book's chapters from its table of contents and marks the chapter last
 * read. onCreate reads the EpubFile from the intent extras and builds one map per nav point
 * through buildChapterData, which asks getLastChapterNum for the stored chapter. It then hands the
 * list to ChapterListAdapter. The adapter reads themeResources, resources and textScale back from
 * this activity, so these must be set before the adapter is created.
 */
package com.qualazo.topreading;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.NavPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class chapterlist extends Activity {
	private ListView listView;

	com.qualazo.topreading.bookview.EpubFile epubFile;

	static final String TAG = chapterlist.class.getName();
	private int currentChapter = 1;
	private SQLiteDatabase database;
	private List chapters;	
	ThemeResources themeResources;
	Resources resources;
	// 设置字体大小
	private float baseTextScale = 1;

	/**
	 * Multiplier that ChapterListAdapter applies to row text size and row height; it stays at 1
	 * here.
	 */
	float textScale = 1;
	
	private int getLastChapterNum() {

		Bundle bundle = getIntent().getExtras();
		String bookname = bundle.getString("bookname");
		// A missing bookname extra becomes the string "null" through this concatenation.
		String[] whereArgs = { bookname + "" };
		try {

			database = ((BWApplication) this.getApplication()).database;
			System.out.println("before openDataBase");
			String[] columns = { "BOOKS.BOOKID", "BOOKS.LASTCHAPTERNUM" };
			Cursor cursor = database.query("BOOKS", columns,
					"BOOKS.BOOKNAME=? ", whereArgs, null, null,
					"BOOKS.BOOKID ASC");
			Integer resultChapters = cursor.getCount();
			int lastChapterNum = 0;
			System.out.println("selected chapters ==" + resultChapters);
			cursor.moveToFirst();
			// With no matching book the result stays 0; with several matches, the lowest BOOKID
			// wins because of the ascending sort.
			if (resultChapters > 0) {

				lastChapterNum = cursor.getInt(1);

			}
			cursor.close();
			return lastChapterNum;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}

	}

	final List buildChapterData() {
		Log.v(TAG, "Ready to get Data......");
		Bundle bundle = getIntent().getExtras();
		com.qualazo.topreading.bookview.EpubFile epubFile = (com.qualazo.topreading.bookview.EpubFile) bundle
				.getSerializable("epubFile");
		
		
		int lastChapterNum=getLastChapterNum();
		
		List data = new ArrayList();
		Map map = null;		

		Log.i(TAG,
				"Getting Data loop begin getNcxArrayList.size="
						+ epubFile.getNavPoints().size());

		for (int i = 0; i < epubFile.getNavPoints().size(); i++) {
			map = new HashMap();
			// Indices start at 0, so lastChapterNum 3 marks the fourth entry, and a book with no
			// stored chapter gets its first entry marked.
			if (i==lastChapterNum)
			{
				map.put("itemImage", themeResources.getNoteBackground());
			}	
			else
			{
				map.put("itemImage", 0);
			}
			map.put("itemTitle", ((NavPoint) epubFile.getNavPoints().get(i)).getLabel());
			// Each entry carries the extracted book's OPS folder as rootDir, next to its content
			// link.
			map.put("rootDir", epubFile.getExtractedDir() + "OPS/");			
			map.put("itemLink", ((NavPoint) epubFile.getNavPoints().get(i)).getContentSrc());

			Log.i(TAG, "Getting Data epubFile.getNcxArrayList().id= label="
					+ ((NavPoint) epubFile.getNavPoints().get(i)).getId() + "  "
					+ ((NavPoint) epubFile.getNavPoints().get(i)).getLabel());
			data.add(map);
		}	
		return data;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, and this call comes before any
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		
		// Both theme values are parsed from string resources, so a non-numeric value throws here.
		themeResources=new ThemeResources(Integer.valueOf(getResources().getString(R.string.theme)),Integer.valueOf(getResources().getString(R.string.single)));
		resources = getResources();

		Log.v(TAG, "onCreate .......");
		Bundle bundle = getIntent().getExtras();
		this.epubFile = (com.qualazo.topreading.bookview.EpubFile) bundle
				.getSerializable("epubFile");

		this.setContentView(R.layout.chapterlist);
		this.listView = (ListView) this.findViewById(R.id.chapterlistviews);

		Log.v(TAG, "Creating adapter......");
		// The list is built once per creation, and onResume reuses it, so the last-read marker is
		// not recomputed when the activity returns.
		chapters = buildChapterData();
		ChapterListAdapter adapter = new ChapterListAdapter(this, this,
				chapters);

		this.listView.setAdapter(adapter);

		this.listView.setOnItemClickListener(new ChapterClickListener(this));


	}

	@Override
	protected void onResume() {

		super.onResume();
		

		this.findViewById(R.id.chapterlistviews);

		Log.v(TAG, "onResume");

		// A fresh adapter over the unchanged list makes the ListView rebind every row on return.
		ChapterListAdapter adapter = new ChapterListAdapter(this, this,
				chapters);
		listView.setAdapter(adapter);

	}

}
