/*
 * Tab host for a book's side screens. It copies the incoming epubFile and bookname extras into one
 * bundle and attaches it to three intents: the chapter list, the bookmark list and About. Each
 * intent becomes the content of a tab with its own label and icon.
 */
package com.qualazo.topreading;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

import com.qualazo.shenghuoxiaoqiaomen.R;

public class TabBookList extends TabActivity {
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取页面数据
		Bundle extras = this.getIntent().getExtras();
		
     // 为标签创建一个表示它们内容的Intent。  
     // Bundle是用来传递参数等需要的信息  
        Bundle bBundle=new Bundle();
              
        Intent chapterListIntent=new Intent(TabBookList.this, chapterlist.class);
        bBundle.putSerializable("epubFile", extras.getSerializable("epubFile"));
        bBundle.putString("bookname",extras.getString("bookname"));
 
        chapterListIntent.putExtras(bBundle);
          
        Intent bookmarkListIntent=new Intent(TabBookList.this, bookmarklist.class);
        bookmarkListIntent.putExtras(bBundle);
      
        Intent aboutIntent=new Intent(TabBookList.this, About.class);
        aboutIntent.putExtras(bBundle);
          
        TabHost tabHost = getTabHost();//获取TabHost  
          
        // The layout is inflated straight into the tab content frame (attach set to true) before
        // any tab is added.
        LayoutInflater.from(this).inflate(R.layout.tabbooklist, tabHost.getTabContentView(), true);  
          
        //创建第一个标签页  
        tabHost.addTab(tabHost.newTabSpec("tab1")  
        .setIndicator("章节列表",getResources().getDrawable(R.drawable.menu_test))  
        .setContent(chapterListIntent));  
          
        //创建第二个标签页  
        tabHost.addTab(tabHost.newTabSpec("tab2")  
        .setIndicator("书签列表",getResources().getDrawable(R.drawable.btn_addbm))  
        .setContent(bookmarkListIntent));  
          
        tabHost.addTab(tabHost.newTabSpec("tab3")  
                .setIndicator("关于我们",getResources().getDrawable(R.drawable.ic_menu_help))  
                .setContent(aboutIntent));  
          
        
	}
}
