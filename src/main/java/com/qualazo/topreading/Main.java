/*
 * Startup screen that prepares the library and shows it. onCreate works out scale factors against
 * a 320x480 design size, stores the directory paths on BWApplication, and copies and opens the
 * database into it. loadBookList then unpacks each bundled raw zip into its own folder and wraps
 * it as an EpubFile. With exactly one book a rounded cover is shown that opens through
 * CoverClickListener; otherwise scaled covers are laid out three per row with BookClickListener.
 * Last, syncBookRecords adds a BOOKS row for any title not yet stored.
 */
package com.qualazo.topreading;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.EpubFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {	
	
	//用于调试的log信息项
	private static final String logTag = Main.class.getName();
	private SQLiteDatabase database;
	private RelativeLayout layout;
	/**
	 * Shared with the click listeners, which load the fade animation into it before starting it on
	 * the tapped view.
	 */
	Animation clickAnimation;
	//专用参数
	private DisplayMetrics mDisplayMetrics;
	
	
	/**
	 * One EpubFile per bundled book in raw-resource order. The index is reused as the cover view
	 * id and as BOOKID on insert.
	 */
	private List bookList = null;
	private int epubCount=0;
	/**
	 * The 1-based position of the cover being placed, which picks its column and row on the shelf.
	 */
	private int shelfIndex=0;
	private float widthScale =1;
	private float heightScale=1;
	private ThemeResources theme;
	/**
	 * Written by BookClickListener from the tapped cover's view id.
	 */
	int selectedBookId=0;
	
	

	/**
	 * Book i lives in epubDirectory plus a two-digit folder, for example i=3 gives
	 * .../epub/ebook03/. Its zip is R.raw.ebook00 + i, so the raw resource ids must be consecutive
	 * in book order.
	 */
	private void loadBookList(){
		int i = 0;
		bookList = new ArrayList();
		//initialize book information	
		Log.i(logTag + "databasefilenumber", epubCount+""); 
		for (i = 0; i < epubCount; i++) {
			String str = (String.format(((BWApplication)this.getApplication()).epubDirectory+"ebook%02d/", i));
			File mFile = new File(str);
			// In mode 1 the zip is extracted on every launch; otherwise only when the folder does
			// not exist yet.
			if(((BWApplication)this.getApplication()).unzipMode==1)
			{
				Log.i(logTag+"UnZipFiles", Environment.getExternalStorageDirectory().getAbsolutePath());
				ZipExtractor.extract(this.getResources().openRawResource(R.raw.ebook00+i), str);
			}
			else if (!mFile.exists()) {
				Log.i(logTag+"UnZipFiles", Environment.getExternalStorageDirectory().getAbsolutePath());
				// 解压缩文件			
				ZipExtractor.extract(this.getResources().openRawResource(R.raw.ebook00+i),str);
			}
			EpubFile tmpEpub = new EpubFile(str);
			this.bookList.add(tmpEpub);
		}	
	}
	
	/**
	 * Looks up each title in BOOKS. When no row exists, it inserts one whose BOOKID is the list
	 * index, with the title as both book and author name and with page and chapter set to 0.
	 */
	private void syncBookRecords(){
		//检查数据库中是否有对应的书籍记录，没有则插入初始记录
		int i=0;
		for (i = 0; i < bookList.size(); i++) {
   		
			EpubFile tmpepubfile = (EpubFile) bookList.get(i);  
	    	String[] s ={String.valueOf(tmpepubfile.getTitle())};

            System.out.println("selected getTitle ==" + tmpepubfile.getTitle());
            
			try
			{
                 database=((BWApplication)this.getApplication()).database;
                 System.out.println("before openDataBase");
                     
			     String taketable = "BOOKS";

				 ArrayList<String> columns = new ArrayList<String>();
                 columns.add(taketable+".BOOKID");
                 columns.add(taketable+".LASTCHAPTERNUM");
                 

                 String[] cols =new String[2];
                 columns.toArray(cols);

 	              Cursor cursor = database.query(taketable,	//表名
 	               		      cols, 						//要查询的列
 	            		          taketable+".BOOKNAME=? ", //查询条件
 	            		          s,					//查询值
 	            		          null,						//分组
 	            		          null,						//过滤
 	            		          taketable+".BOOKID ASC");	//排序

                 int rowCount =cursor.getCount();
                 System.out.println("selected chapters ==" + rowCount);
                 cursor.moveToFirst();

                      
 	             if(rowCount<=0)
 	             {
 	                 //插入新书籍记录
 	                 String title = String.valueOf(tmpepubfile.getTitle());
 	                 String sql = "insert into BOOKS (BOOKID,BOOKNAME, AUTHORNAME,LASTPAGENUM,LASTCHAPTERNUM)"+ " values (?,?,?,0,0)";
 	                 database.execSQL(sql, new Object[] {i, title, title});
 	             }
 	             cursor.close();
	            }
	            catch (SQLException e) 
	            { 
		            throw e; 
                
	            }	
	    	}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Window window = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	

		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// For example, a 480x800 screen gives widthScale 1.5 and heightScale about 1.667.
		widthScale = mDisplayMetrics.widthPixels/320f;  //本系统设计的宽度为320
		heightScale= mDisplayMetrics.heightPixels/480f; //本系统设计的高度为480
		
		// The book count comes from a string resource and must parse as an integer.
		epubCount= Integer.valueOf(this.getString(R.string.epubfilenumber));
		BWApplication app = ((BWApplication)this.getApplication());
		app.epubDirectory = app.getApplicationInfo().dataDir+"/epub/";
		app.appDirectory =app.getApplicationInfo().dataDir+"/";

	    //打开数据库
		DatabaseHelper dbHelper = new DatabaseHelper(this);		 
        // The database file has to be copied before it is opened; if the copy fails, startup stops
        // with an Error.
        try { 
            dbHelper.copyDatabase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            // The connection is stored on the application so BookContent and bookmarklist query
            // the same one.
            app.database = dbHelper.openDatabase();
        } catch (SQLException sqle)	{ 
           throw sqle;
        }	
		
		// This must come after epubDirectory is set above, because the folder paths are built from
		// it.
		loadBookList();
		Log.i(Main.logTag+"this.getPackageName()==", this.getPackageName());
		layout = new RelativeLayout(this);

		theme=new ThemeResources(Integer.valueOf(this.getResources().getString(R.string.theme)),Integer.valueOf(this.getResources().getString(R.string.single)));
		// Exactly one book gets the centered cover. Any other count, zero included, goes to the
		// shelf branch.
		if (epubCount == 1) {
			
			layout.setBackgroundResource(R.drawable.background);//布局的layout视图背景设置
			layout.layout(0, 0, 0, 0);
			
			//装载封面
			System.out.println("loadbookcover");
			EpubFile tmpepubfile = (EpubFile) bookList.get(0);
			Bitmap mBitmap = BitmapFactory.decodeFile(tmpepubfile.getCoverFilePath());
			
			//圆角处理
			//需要定义的数据,周圆角
			final int cornerRadius = 10;
			//矩形宽高
			int mRecWidth=mBitmap.getWidth();
			int mRecHeight=mBitmap.getHeight();
			
			Bitmap roundBitmap =Bitmap.createBitmap(mRecWidth,mRecHeight,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundBitmap);
			//定义画布
			int color =0xFF424242;
			Paint mPaint =new Paint();
			//定义矩形
			Rect rect =new Rect(0,0,mRecWidth,mRecHeight);		
			RectF rectf = new RectF(rect);
			mPaint.setAntiAlias(true);
			//绘制圆角矩形
			canvas.drawARGB(0, 0, 0, 0);
			mPaint.setColor(color);
			canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, mPaint);
			// The opaque rounded rectangle is drawn first, and SRC_IN then keeps the bitmap only
			// where that shape has pixels. This leaves the corners outside the 10-pixel radius
			// transparent.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(mBitmap, rect, rect, mPaint);
			
			// A fixed 320x480 pixel box centered in the layout, not scaled by the screen factors.
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(320,480);
			mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mLayoutParams.leftMargin =0;
			mLayoutParams.topMargin = 0;
			
			ImageView cover = new ImageView(Main.this);
			cover.setAdjustViewBounds(false);
			cover.setImageBitmap(roundBitmap);
			//加入点击事件,进入阅读界面，		
			cover.setOnClickListener(new CoverClickListener(this,tmpepubfile));			
			layout.addView(cover,mLayoutParams);			
		} else 
		{
			//书架
			layout.setBackgroundResource(theme.getShelfBackground());
			layout.layout(0, 0, 0, 0);

			for (int i = 0; i < bookList.size(); i++)
			{
				shelfIndex++;//第N个书
				EpubFile tmpepubfile = (EpubFile) bookList.get(i);
				Bitmap mBitmap = BitmapFactory.decodeFile(tmpepubfile.getCoverFilePath());
				Log.i(Main.logTag+"tmpepubfile.getBookCoverPath()==", tmpepubfile.getCoverFilePath());
				Matrix matrix = new Matrix(); 
				int width = mBitmap.getWidth();
				int height = mBitmap.getHeight();
				// Fits the cover to a 153x198 design box, at half width and 0.48 height, times the
				// screen scale. For example, on 480x800 a 306-pixel-wide image scales by
				// 1.5*0.5*153/306 = 0.375, giving about 115 pixels.
				float scaleWidth = widthScale * 0.5f * 153f / mBitmap.getWidth();
				float scaleHeight = heightScale * 0.48f * 198f / mBitmap.getHeight();
				 //缩放比例
				matrix.postScale(scaleWidth, scaleHeight);
				// 得到新的图片 
				mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
				
				ImageView cover = new ImageView(Main.this);
				// These params are replaced when addView is called with mLayoutParams below.
				cover.setLayoutParams(new RelativeLayout.LayoutParams(shelfIndex*80,shelfIndex*20));				
				cover.setAdjustViewBounds(false);				
				cover.setImageBitmap(mBitmap);
				cover.setClickable(true);
				// The id is the list index, which BookClickListener passes on as the book id.
				cover.setId(i);
				cover.setOnClickListener(new BookClickListener(this, tmpepubfile));	
				//书架排列逻辑：每行三本书
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mLayoutParams.addRule(RelativeLayout.LEFT_OF, -1);
				mLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
				
				float LeftMargin=0;
				float TopMargin=0;	
				// Positions 1, 4, 7 and so on sit at 20, positions 2, 5, 8 at 120, and positions
				// 3, 6, 9 at 220, all in design units times widthScale.
				if(shelfIndex==1||(shelfIndex%3)==1)
				{
					LeftMargin=20*widthScale;
				}
				if(shelfIndex%3==2)
				{
					LeftMargin=120*widthScale;
				}
				if(shelfIndex%3==0)
				{
					LeftMargin=220*widthScale;
				}				
				// Rows start at 8, 128, 248 and 368 design units. Past position 12 no branch
				// matches and the top stays 0. For example, position 5 on 480x800 lands at left
				// 180, top 213.
				if(shelfIndex<=3&&shelfIndex>0){
					TopMargin=8*heightScale;
				}
				if(shelfIndex<=6&&shelfIndex>3){
					TopMargin=128*heightScale;
				}
				if(shelfIndex<=9&&shelfIndex>6){
					TopMargin=248*heightScale;
				}
				if(shelfIndex<=12&&shelfIndex>9){
					TopMargin=368*heightScale;
				}
				mLayoutParams.leftMargin =(int)LeftMargin;
				mLayoutParams.topMargin =(int)TopMargin;				
				layout.addView(cover,mLayoutParams);	
				
			}		
		}

		setContentView(layout);
		// Runs last because it needs both bookList and the application's database, set up above.
		syncBookRecords();
	}

}
