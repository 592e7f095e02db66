/*
 * Holds app-wide state shared by the activities: the open SQLite database, the epub and app
 * directory paths, the unzip mode and the id of the book last opened.
 */
package com.qualazo.topreading;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class BWApplication extends Application {


	
	 public SQLiteDatabase database; 
	 private String testData="测试数据";	//测试数据

	 //路径信息
	 public String epubDirectory="";
	 public String appDirectory="";	 
	 public int unzipMode=1;//0使用解压后的图书，1，自动解压缩图书
	 public int lastBookId=0;  //最后读的图书id
}
