/*
 * Shows a book full screen in a BookWebView sized to leave a 50 dp ad strip at the bottom, with a
 * ChapterNavigator on it doing the chapter loading. The "loadmode" extra chooses where to start.
 * Mode 0 opens the chapter given by the "index" extra at the progress saved in the "userInfo"
 * preferences. Mode 1 opens the chapter and progress passed in the intent. Mode 2 opens the
 * chapter and reading ratio stored in the BOOKS row whose BOOKNAME matches the "bookname" extra.
 * Last, an AdView is built and added to the ad container.
 */
package com.qualazo.topreading;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.BookWebView;
import com.qualazo.topreading.bookview.ChapterNavigator;
import com.evrerio.adon.android.AdView;
import com.evrerio.adon.android.Platform;

import java.util.ArrayList;

public class BookContent extends Activity {
	//主要元素
	private static final String logTag = BookContent.class.getName();

	
	private int chapterCount = 0;
	private int pageNumber = 0;

	//窗口尺寸信息
	private int columnCount = 0;
	private int lineCount = 0;
	
	//显示时使用的缩放比例
	private float scaleX=1.0f;
	private float scaleY=1.0f;
	private float zoom = 1.0f;
	
	private int themeIndex=0;
	
	//webView相关
	@SuppressWarnings("unused")
	private WebSettings webSettings = null;
	private BookWebView mWebView;	
	
	//数据库相关
	private SQLiteDatabase database;
	
	private String placeholder="ChangeMe";
	
	//epub文件所在路径
	private String epubPath;
	
	//负责读取所用操作的对象
	private ChapterNavigator reader;
	
	//保存当前阅读的状态
	private String readerState;
	/**
	 * Set from the BOOKS row in load mode 2; both stay 0 when no row matches.
	 */
	private int lastChapter;
	private float readingRatio;
	
    private AdView mAdView;
    
    private RelativeLayout adonContainerView;
    /**
     * The same object is also held as a plain Handler and given to the navigator in onCreate.
     */
    private BookContentHandler mhandler = new BookContentHandler(this);
    private Handler handler=mhandler;
	private int bookId;
	private ThemeResources theme;	
	
	/**
	 * Every load mode ends here, passing a chapter index and a progress value to the navigator.
	 */
	private void openChapter(int itemChapter, float itemProgess) {
		reader.showChapterFromEnd(itemChapter, itemProgess);
		
	}
	        
	 /**
	  * The flip starts at minus half the ad's height, for example -25 for a 50-pixel view, and the
	  * accelerate interpolator makes it speed up over its one second.
	  */
	 public final void slideInAd(AdView adView) {
	        Flip3DAnimation flip3DAnimation = new Flip3DAnimation(-0.5f * adView.getHeight());
	        flip3DAnimation.setDuration(1000); // 1sec
	        flip3DAnimation.setInterpolator(new AccelerateInterpolator());
	        flip3DAnimation.setAnimationListener(new BookContentAnimListener(this));
	        adView.startAnimation(flip3DAnimation);
	    }
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, which follows below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);	//设置全屏属性
		
		//获取主题信息
		theme=new ThemeResources(Integer.valueOf(this.getResources().getString(R.string.theme)),Integer.valueOf(this.getResources().getString(R.string.single)));
	 	
		
		//设置背景
        setContentView(R.layout.bookcontent);
        RelativeLayout contentBodyLayout = (RelativeLayout)findViewById(R.id.contentBody);
        contentBodyLayout.setBackgroundResource(theme.getPageBackground());

        
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // These are sizes in dp. For example, 480x800 pixels at density 1.5 gives 320 x 533.3.
	        float width = dm.widthPixels/dm.density;
	        float height = dm.heightPixels/dm.density;
	        float density= dm.density;
	        
	        Log.i(logTag, " -- Resolution is: " + width + " x " + height + "density" +density);
	        
	        //确定窗口的高度
	        mWebView = (BookWebView)findViewById(R.id.bookwebview);
	        // The cast applies to height before the subtraction, so 533.3 becomes 533 - 50 = 483.
	        mWebView.setScreenHeight( (int) height-50);//由于设定广告栏为50
	        mWebView.setScreenWidth((int) width);
	        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
	        mWebView.getLayoutParams();
	        
	        // The layout height is in pixels, so the 50 dp strip is converted first: 800 -
	        // (int)(50*1.5) = 725.
	        lp.height=dm.heightPixels-(int)(50*density);
	        mWebView.setLayoutParams(lp);
	        
	        
	        this.getIntent().getExtras().getString("epubFileDir");
	        epubPath =  "/data/data/com.qualazo.topreading/epub/abc";
	        reader = new ChapterNavigator(mWebView,this);
	        reader.setHandler(handler);
	        readerState=reader.getBookTitle();
	        
	        // getInt returns 0 for a missing key, so an intent with no loadmode, like the one from
	        // CoverClickListener, takes mode 0 with index 0.
	        int loadmode = this.getIntent().getExtras().getInt("loadmode");
	        bookId = this.getIntent().getExtras().getInt("bookid");
	        int index=0;
	        if (loadmode==0)
	        {
	        	index = this.getIntent().getExtras().getInt("index");
	            SharedPreferences settings = getSharedPreferences("userInfo", 0);
	            int lastChapter = settings.getInt("lastChapter", 0);  
	            // The chapter opened comes from the index extra; only the saved page progress is
	            // taken from preferences.
	            float lastPage = settings.getFloat("lastPage", 0);  
	            Log.v(logTag, "Load data: " + lastChapter + "~" + lastPage);
	            openChapter(index, lastPage);
		        }
		else if(loadmode==1)//这里是需要打开指定步骤的书籍
		{
			int itemchapter = this.getIntent().getExtras().getInt("itemChapter");
			float itemprogess = this.getIntent().getExtras().getFloat("itemProgess");
			openChapter(itemchapter, itemprogess);
		}
        else if(loadmode==2) //加载书籍元信息，阅读上次结束的位置
		{
   			//从书籍表中获得上次阅读的章节和进度，然后打开该章节
   			String bookname = this.getIntent().getExtras().getString("bookname");
	    		   		
			// String.valueOf turns a missing title into the text "null", so the query still runs
			// and simply finds no row.
			String[] s ={String.valueOf(bookname)};			
    		try
			{
                database=((BWApplication)getApplication()).database;
                System.out.println("before openDataBase");
                    
			    String taketable = "BOOKS";

				 // Column order matters: 0 is BOOKID, 1 is LASTCHAPTERNUM and 2 is READINGRATIO,
				 // matching getInt(1) and getFloat(2) below.
				 ArrayList<String> columns = new ArrayList<String>();
                 columns.add(taketable+".BOOKID");
                 columns.add(taketable+".LASTCHAPTERNUM");
                 columns.add(taketable+".READINGRATIO");

                 String[] cols =new String[3];
                 columns.toArray(cols);

 	              Cursor cursor = database.query(taketable,	//表名
 	               		      cols, 						//要查询的列
 	            		          taketable+".BOOKNAME=? ", //查询条件
 	            		          s,					//查询值
 	            		          null,						//分组
 	            		          null,						//过滤
 	            		          taketable+".BOOKID ASC");	//排序

                 // If several rows share the title, the BOOKID ASC ordering means the lowest id is
                 // the one read.
                 int rowCount =cursor.getCount();
                 System.out.println("selected chapters ==" + rowCount);
                 cursor.moveToFirst();

                      
 	             // Without this check, reading from an empty cursor would fail. With no row the
 	             // fields keep 0 and 0.0.
 	             if(rowCount>0)
 	             {
 	            	 lastChapter = cursor.getInt(1);
 	            	 readingRatio = cursor.getFloat(2);
 	             }
 	             cursor.close();
	            }
	            catch (SQLException e) 
	            { 
		            throw e; 
                
	            }
			openChapter(lastChapter, readingRatio);

		}
        
      //初始化并且刷新AD
        adonContainerView = (RelativeLayout)findViewById(R.id.adonContainerView);
		 mAdView = new AdView(this);
	     
		 adonContainerView.addView(mAdView);
		 mAdView.a(this.getResources().getString(R.string.vponcode), Platform.CN);
		 mAdView.a(new BookContentAdListener(this));
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler = null;
	}
	}
