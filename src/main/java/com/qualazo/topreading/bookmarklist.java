/*
 * Lists the saved bookmarks for one book. onCreate builds the theme from resource strings and
 * calls loadBookmarks, which queries BOOKMARKS rows whose BOOKNAME equals the "bookname" extra, in
 * ID order, and turns each row into a map. The first map is marked as last read and given the
 * theme's note background; the rest get 0 for both. BookmarkAdapter shows title, time, chapter
 * name and percentage from these maps, and BookmarkClickListener handles taps.
 */
package com.qualazo.topreading;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.EpubFile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bookmarklist extends ListActivity {

	private static final String logTag = bookmarklist.class.getName();
	private ThemeResources theme;
	List bookmarks;
	BookmarkViewHolder bookmark ;
    SQLiteDatabase database;
    private ListView listView;
    EpubFile book;


    
    /**
     * Returns an empty list when nothing matches: on an empty cursor isAfterLast is already true,
     * so the loop body never runs.
     */
    final List loadBookmarks(){
        Bundle bundle = this.getIntent().getExtras();
  			bundle.getInt("bookid");

  			String[] s ={bundle.getString("bookname")};

  			Cursor cursor=null;
              List ch = new ArrayList();
              try {
              	  database = ((BWApplication)this.getApplication()).database;

                    String taketable = "BOOKMARKS";

                     // Cursor indices follow this order: 0 ID, 1 NAME, 4 RATIO, 6 LASTCHAPTERNAME,
                     // 7 LASTCHAPTERNUM, 8 LASTREADTIME. LASTREADTIME is listed twice, which makes
                     // 13 entries.
                     ArrayList<String> columns = new ArrayList<String>();
                     columns.add(taketable+".ID");
                     columns.add(taketable+".NAME");
                     columns.add(taketable+".BOOKID");
                     columns.add(taketable+".LASTPAGENUM");
                     columns.add(taketable+".RATIO");
                     columns.add(taketable+".FONTSIZE");
                     columns.add(taketable+".LASTCHAPTERNAME");
                     columns.add(taketable+".LASTCHAPTERNUM");
                     columns.add(taketable+".LASTREADTIME");
                     columns.add(taketable+".LASTREADTIME");
                     columns.add(taketable+".ISPAGEHORIZENTAL");
                     columns.add(taketable+".THEME");
                     columns.add(taketable+".BOOKNAME");

                     // The size must equal the 13 names above for toArray to fill this array in
                     // place.
                     String[] cols =new String[13];
                     columns.toArray(cols);

                      cursor = database.query(taketable,	//表名
                   		      cols, 						//要查询的列
                		          taketable+".BOOKNAME=?", //查询条件
                		          s,					//查询值
                		          null,						//分组
                		          null,						//过滤
                		          taketable+".ID ASC");	//排序

                     int rowCount =cursor.getCount();
                     System.out.println("selected chapters ==" + rowCount);
                     cursor.moveToFirst();

                     if(rowCount>0)
                     {
                        cursor.getString(1);
                     }
		          int i=0;
        	      while (cursor.isAfterLast() == false) 
       	          {
       	        	i++;
       	            String title = cursor.getString(1);
       	          	System.out.println(title);

					HashMap map = new HashMap();

					// i starts counting at 1, so only the first row in ID order gets lastread 1
					// and the note background.
					if (i == 1){
						map.put("ItemImage", theme.getNoteBackground());//bg
    					map.put("lastread", 1);
   					}
   					else{
   						map.put("ItemImage", 0);
   						map.put("lastread",0);
   					}

					map.put("ID", cursor.getInt(0));
	      			map.put("ItemTitle", title);
					// Both keys hold LASTCHAPTERNUM.
					map.put("chapternumber",  cursor.getInt(7));
	      			map.put("chapterid", cursor.getInt(7));
					map.put("ItemTime", cursor.getString(8));
					map.put("Progess", cursor.getFloat(4));
					map.put("ItemChapter", cursor.getString(6));
					// The ratio is shown as a percentage with two decimals, for example 0.25
					// becomes "25.00%".
					String ProgressString = new DecimalFormat("0.00").format(cursor.getFloat(4)*100);
					map.put("ItemProgess", ProgressString+"%");
   					Log.i("ItemTitle", " is  "+ title);
   					Log.i("chapternumber", " is  "+ cursor.getInt(7));
   					Log.i("chapterid", " is  "+ cursor.getInt(7));
   					Log.i("ItemTime", " is  "+ cursor.getInt(8));
   					ch.add(map);

      		 		cursor.moveToNext();
     	          }
              cursor.close();

              }
              catch (SQLException e) {
                   throw e;
              }
              return ch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {        
 		// The window feature is requested before any content view is set.
 		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
        super.onCreate(savedInstanceState);
        Log.v(logTag, "onCreate .......");
        //获取窗口默认设定的样式信息
	 	int themeid=Integer.valueOf(this.getResources().getString(R.string.theme)).intValue();
	 	int langid=Integer.valueOf(this.getResources().getString(R.string.single)).intValue();
	 	theme=new ThemeResources(themeid,langid);
        
        Bundle bundle = this.getIntent().getExtras();
        setContentView(R.layout.bookmarklist);
        this.book  = (EpubFile)bundle.getSerializable("epubFile");
        
        listView = (ListView) findViewById(android.R.id.list);
        
      //获取窗口默认设定的样式信息
	 	 int themeid1=Integer.valueOf(this.getResources().getString(R.string.theme)).intValue();
	 	 int langid1=Integer.valueOf(this.getResources().getString(R.string.single)).intValue();
	 	 theme=new ThemeResources(themeid1,langid1);
         //绑定数据
    	 this.bookmarks = this.loadBookmarks();
         String[] from = new String[] {"ItemTitle", 
		 							   "ItemTime", 
									   "ItemChapter", 
									   "ItemProgess"}; 
		 // Each view id pairs by position with the map key at the same index in the from array.
		 int[] to 	   = new int[]	 {R.id.ItemTitle,			   	
		 							  R.id.ItemTime, 
                                      R.id.ItemChapter,                       
		 							  R.id.ItemProgess};

		 //按照何种格式填充listview的item
		 // The adapter gets the map list, keyed as built in loadBookmarks.
		 listView.setAdapter(new BookmarkAdapter(this,theme,this,this.bookmarks));

		 listView.setOnItemClickListener(new BookmarkClickListener(this));
        
		
    }
    
}
