/*
 * Shows one book chapter at a time in a WebView, split into screen-wide pages. loadChapter reads
 * an HTML file and injects an onload script that lays the body out in CSS columns, counts the
 * pages and scrolls to a saved fraction. The script then reports back through the "extend"
 * interface, whose loadFinished sets pageCount, scrollProgress, currentPage and pageLoaded.
 * Touches go to a GestureDetector: flings and taps in the top or bottom third turn pages through
 * scrollToPage, and past either end of a chapter control passes to ChapterNavigator. Middle-third
 * taps and the menu key toggle two popups. setChapterNavigator, setScreenWidth and setScreenHeight
 * must be called before loading or paging, because the later steps read those values.
 */
package com.qualazo.topreading.bookview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.BWApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own gesture listener and its own preference listener, and the constructor
 * registers it for both.
 */
public class BookWebView extends WebView implements
		SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnGestureListener {
	/**
	 * Used for preferences, inflating, dialogs and the database lookup; saveReadingProgress casts
	 * it to Activity, so the view must be built with an Activity context.
	 */
	public Context context;
	private WebSettings webSettings;
	// gesture detector for swiping through the pages
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * False from the start of loadChapter until loadFinished runs from JavaScript;
	 * onSharedPreferenceChanged trusts currentPage and pageCount only while this is true.
	 */
	boolean pageLoaded = false;
	ChapterNavigator chapterNavigator;
	// stores the current positions as percentage
	float scrollProgress;
	/**
	 * Also used as the log tag by JavaScriptParamTransporter.
	 */
	final static String LOG_TAG = BookWebView.class.getName();
	// theme colors

	private String dayFontColor;
	private String dayBackgroundColor;
	private String dayLinkColor;
	private String dayHighlightColor;
	private String nightFontColor;
	private String nightBackgroundColor;
	private String nightLinkColor;
	private String nightHighlightColor;
	/**
	 * Picks which of the two color sets applyThemeColors injects into the page.
	 */
	private boolean useNightTheme;
	// current font size in pixels
	private int fontSize;
	// number of pages current chapter contains
	int pageCount;
	// current page in the chapter
	int currentPage;
	private int lineHeight;
	private String fontFamily;
	private int vPadding;
	private int hPadding;
	private String fontWeight;
	private boolean brightnessLeftEdge;
	private boolean brightnessRightEdge;
	private boolean brightnessTopEdge;
	private boolean brightnessBottomEdge;
	private boolean tapSplitVertical;
	private String leftTap;
	private String rightTap;
	private String topTap;
	private String bottomTap;
	private String leftFling;
	private String rightFling;
	private String upwardFling;
	private String downwardFling;
	private boolean showScrollBar;
	/**
	 * Length in milliseconds of the Scroller animation for one page turn; the default is 1200.
	 */
	private int scrollDuration;
	private boolean volumeKeyControl;
	private boolean openLinksOnTap;
	private String textAlignment;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Starting value for autoPageInterval and the fallback when the "autopagetime" preference is
	 * missing.
	 */
	private int autoPageDelay = 15;

	/**
	 * Returns the fraction last set by scrollToPage or by loadFinished.
	 */
	public final float getScrollProgress() {
		return scrollProgress;
	}

	/**
	 * Must be called before any page turn at a chapter boundary, toggleMenu, saveReadingProgress,
	 * a preference change or loadFinished, because each of them dereferences the navigator.
	 */
	final void setChapterNavigator(ChapterNavigator chapterNavigator) {
		this.chapterNavigator = chapterNavigator;
	}

	/**
	 * Sets up the WebView, registers the JavaScript bridge, loads every preference, then registers
	 * for preference changes and builds the menu popups.
	 */
	public BookWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(this.context);
		gestureDetector = new GestureDetector(this);
		webSettings = getSettings();
		webSettings.setAllowFileAccess(true);
		// The injected onload script and the javascript: URL from applyThemeColors both need
		// JavaScript turned on.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBlockNetworkImage(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// fontSize is assigned three times in this constructor; the value that remains is the one
		// loadFontSizePreference reads from the "fontsize" key.
		fontSize = 20;
		autoPageInterval = autoPageDelay;
		currentPage = 1;
		// Exposes the transporter to page scripts as window.extend; the onload script built in
		// loadChapter calls window.extend.loadFinished on it.
		addJavascriptInterface(new JavaScriptParamTransporter(this), "extend");
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		dayFontColor = sharedPrefs.getString("day_theme_font_color", "#000000");
		dayBackgroundColor = sharedPrefs.getString(
				"day_theme_background_color", "#FFFFFF");
		dayLinkColor = sharedPrefs
				.getString("day_theme_link_color", "#4682B4");

		dayHighlightColor = sharedPrefs.getString(
				"day_theme_highlight_color", "#ADFF2F");
		nightFontColor = sharedPrefs.getString("night_theme_font_color",
				"#FFFFFF");
		nightBackgroundColor = sharedPrefs.getString(
				"night_theme_background_color", "#000000");
		nightLinkColor = sharedPrefs.getString("night_theme_link_color",
				"#FFFFFF");
		nightHighlightColor = sharedPrefs.getString(
				"night_theme_highlight_color", "#006400");
		useNightTheme = sharedPrefs.getBoolean("use_night_theme", false);
		// Integer.valueOf throws NumberFormatException if the stored string is not a whole number,
		// and the same applies to every numeric preference read here.
		fontSize = Integer.valueOf(sharedPrefs.getString("font_size",
				String.valueOf(16)));
		lineHeight = Integer.valueOf(sharedPrefs.getString("line_height",
				String.valueOf(160)));
		fontFamily = sharedPrefs.getString("font_family", "serif");
		fontFamily = "serif";
		// The commit runs before the listener is registered, so this write does not call
		// onSharedPreferenceChanged and does not reload the chapter.
		SharedPreferences.Editor prefsPrivateEditor = sharedPrefs.edit();
		prefsPrivateEditor.putString("font_family", fontFamily);
		prefsPrivateEditor.commit();
		vPadding = Integer.valueOf(sharedPrefs.getString("vpadding_size",
				String.valueOf(10)));
		hPadding = Integer.valueOf(sharedPrefs.getString("hpadding_size",
				String.valueOf(10)));
		fontWeight = sharedPrefs.getString("font_weight", "normal");
		brightnessLeftEdge = sharedPrefs.getBoolean(
				"brightness_control_left_edge", true);
		brightnessRightEdge = sharedPrefs.getBoolean(
				"brightness_control_right_edge", false);
		brightnessTopEdge = sharedPrefs.getBoolean(
				"brightness_control_top_edge", false);
		brightnessBottomEdge = sharedPrefs.getBoolean(
				"brightness_control_bottom_edge", false);
		tapSplitVertical = sharedPrefs.getBoolean("tap_split_vertical", false);
		leftTap = sharedPrefs.getString("left_tap", "PREVIOUS_PAGE");
		rightTap = sharedPrefs.getString("right_tap", "NEXT_PAGE");
		topTap = sharedPrefs.getString("top_tap", "IGNORE");
		bottomTap = sharedPrefs.getString("bottom_tap", "IGNORE");
		leftFling = sharedPrefs.getString("left_fling", "NEXT_PAGE");
		rightFling = sharedPrefs.getString("right_fling", "PREVIOUS_PAGE");
		upwardFling = sharedPrefs.getString("upward_fling", "IGNORE");
		downwardFling = sharedPrefs.getString("downward_fling", "IGNORE");
		showScrollBar = sharedPrefs.getBoolean("show_scroll_bar", true);
		scrollDuration = Integer.valueOf(sharedPrefs.getString(
				"scroll_duration", String.valueOf(1200)));
		volumeKeyControl = sharedPrefs.getBoolean("enable_volume_key_control",
				true);
		openLinksOnTap = sharedPrefs.getBoolean("open_links_on_tap", false);
		textAlignment = sharedPrefs.getString("text_alignment", "DEFAULT");

		// now register so we're notified of preference changes
		sharedPrefs.registerOnSharedPreferenceChangeListener(this);
		this.loadFontSizePreference();
		// A color of 0 is fully transparent, so whatever lies behind the view shows through until
		// the page paints its own background.
		this.setBackgroundColor(0);
		// Scrollbars are off because the content moves sideways one page at a time through the
		// Scroller.
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);

		LoggingWebViewClient client = new LoggingWebViewClient(this);
		this.setWebViewClient(client);
		// menu init()
		createMenuPopups();
	}

	/*
	 * Responsible for loading the screen size, needed to calculate the position in the
	 * file/chapter when reloading settings
	 */
	public final void setScreenHeight(int value) {
		// Becomes screenHeight in the script that loadChapter builds, so it must be set before
		// that call.
		screenHeight = value;
	}

	/**
	 * Maps a fraction to a 1-based page, capped at pageCount. With 10 pages, 0.2 gives round(2) +
	 * 1 = 3, and 1.0 gives min(10, 11) = 10. This inverts the formula in scrollToPage, so a saved
	 * fraction returns to the same page.
	 */
	int progressToPage(float progress) {
		return Math.min(this.pageCount, Math.round(this.pageCount * progress) + 1);
	}

	/**
	 * Reads the whole file and ends every line with '\n'. On any exception it prints the stack
	 * trace and returns whatever text it has read, which may be empty, and loadChapter loads that
	 * text anyway.
	 */
	private static StringBuilder readFileText(String path) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				text.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * loadChapter places pages this many pixels apart, while scrollToPage moves getWidth() pixels
	 * per page, so paging stays aligned when the two match.
	 */
	public final void setScreenWidth(int value) {
		this.screenWidth = value;
	}

	/**
	 * Scrolls the WebView content to the given page of the current chapter.
	 */
	private void scrollToPage(int page) {
		// Page numbers start at 1, so page 1 scrolls to x = 0.
		this.currentPage = page;
		// Example: page 3 on a 480-pixel-wide view targets x = 960.
		int currentPos = (page - 1) * getWidth();
		this.scrollProgress = (float) (page - 1) / (float) this.pageCount;
		Log.v(LOG_TAG, String.valueOf(scrollProgress));
		// nowPage is computed only to be logged.
		int nowPage = progressToPage(this.scrollProgress);
		Log.v(LOG_TAG, String.valueOf(nowPage));
		// Animates from the current x by the remaining distance, so a page turn that starts while
		// another is still running goes from wherever the content is at that moment.
		scroller.startScroll(getScrollX(), 0, currentPos - getScrollX(), 0,
				scrollDuration);
		// Starts the first frame; computeScroll then keeps calling postInvalidate until the
		// Scroller finishes.
		computeScroll();
	}

	/*
	 * shows the dialog for adding a bookmark
	 */
	void showAddBookmarkDialog() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.addbookmarkdialog, null);
		dialogView.findViewById(R.id.addbookmarkeditbox);
		// AddBookmarkListener gets the inflated dialog view along with this view.
		new AlertDialog.Builder(context).setIcon(R.drawable.menu_bookmark)
				.setTitle(R.string.addbookmarkhint).setView(dialogView)
				.setPositiveButton(R.string.ok,
						new AddBookmarkListener(this, dialogView))
				.setNegativeButton(R.string.cancel,
						new NoOpClickListener(this)).create().show();
	}

	/**
	 * Reads the "fontsize" key, not "font_size", with a default of 20; parseInt throws if the
	 * stored value is not a whole number.
	 */
	private void loadFontSizePreference() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		fontSize = Integer.parseInt(sharedPrefs.getString("fontsize", "20"));
		Log.v(LOG_TAG, String.valueOf(fontSize));
	}

	/**
	 * On page 1 there is no earlier page in this chapter, so the navigator moves to the previous
	 * chapter.
	 */
	private void previousPage() {
		if (currentPage > 1)
			scrollToPage(currentPage - 1);
		else
			chapterNavigator.goToPreviousChapter();
	}

	/*
	 * read from xml menu.xml (bottom) and create the menu
	 */
	LayoutInflater inflater;
	/**
	 * Holds whichever layout was inflated last; after createMenuPopups it refers to the top menu
	 * layout.
	 */
	View menuView;
	private LinearLayout chapterListLayout;
	private LinearLayout addBookmarkLayout;
	private LinearLayout autoPageLayout;
	private LinearLayout optionsLayout;
	private LinearLayout quitLayout;
	private PopupWindow menuPopup;
	private PopupWindow topMenuPopup;
	/**
	 * Each listener is built once when the field is initialised, holds this view, and is reused
	 * whenever createMenuPopups rebuilds the popups.
	 */
	private View.OnClickListener chapterListClickListener = new OpenBookListListener(
			this);
	private View.OnClickListener addBookmarkClickListener = new AddBookmarkClickListener(
			this);
	private View.OnClickListener autoPageClickListener = new AutoPageClickListener(
			this);
	private View.OnClickListener optionsClickListener = new OptionsClickListener(
			this);
	private View.OnClickListener quitClickListener = new QuitClickListener(
			this);

	/**
	 * Builds a bottom popup with five click targets and a top popup for the book title and author.
	 * It runs in the constructor and again each time the menu key opens the menu, and it replaces
	 * both popups every time.
	 */
	private void createMenuPopups() {
		// Layout for popupToolbar
		inflater = LayoutInflater.from(context);
		menuView = inflater.inflate(R.layout.menu, null);
		menuPopup = new PopupWindow(menuView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_29));

		chapterListLayout = (LinearLayout) menuView
				.findViewById(R.id.layout_chapterlist);
		addBookmarkLayout = (LinearLayout) menuView
				.findViewById(R.id.layout_addbm);
		autoPageLayout = (LinearLayout) menuView
				.findViewById(R.id.layout_autopage);
		optionsLayout = (LinearLayout) menuView
				.findViewById(R.id.layout_options);
		quitLayout = (LinearLayout) menuView.findViewById(R.id.layout_quit);

		chapterListLayout.setOnClickListener(chapterListClickListener);
		addBookmarkLayout.setOnClickListener(addBookmarkClickListener);
		autoPageLayout.setOnClickListener(autoPageClickListener);
		optionsLayout.setOnClickListener(optionsClickListener);
		quitLayout.setOnClickListener(quitClickListener);

		// Layout for topMenuPopup
		menuView = inflater.inflate(R.layout.topmenu, null);
		topMenuPopup = new PopupWindow(menuView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topMenuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_23));
		// An alpha of 200 out of 255 makes the top bar partly transparent.
		topMenuPopup.getBackground().setAlpha(200);
	}

	/**
	 * Tracks whether the popups are visible; toggleMenu, hideMenu and onKeyDown keep it in step
	 * with the bottom popup.
	 */
	private boolean menuShowing = false;

	/**
	 * Toggles the menu between visible and invisible
	 **/
	private void toggleMenu() {
		// Both popups are shown or hidden together, and the bottom popup's state decides which.
		// The null checks let the top layout leave out either text view.
		if (menuPopup != null) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
				menuShowing = false;
				topMenuPopup.dismiss();
				Log.i(LOG_TAG, "poptoolbar dismiss");
			} else {
				Log.i(LOG_TAG, "poptoolbar show begin");
				menuPopup.showAtLocation(getRootView(),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				topMenuPopup.showAtLocation(getRootView(),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				TextView bookNameText = (TextView) topMenuPopup.getContentView()
						.findViewById(R.id.topmenu_text);
				if (bookNameText != null)
					bookNameText.setText(chapterNavigator.getBookTitle());
				bookNameText = (TextView) topMenuPopup.getContentView()
						.findViewById(R.id.topmenu_author);
				if (bookNameText != null)
					bookNameText.setText(chapterNavigator.getAuthor());
				menuShowing = true;
			}
		}
	}

	/**
	 * SavePosition
	 */
	SQLiteDatabase database;

	/**
	 * Updates the BOOKS row whose BOOKNAME equals the book title, storing the chapter index and
	 * the navigator's progress. If no row matches, the update changes nothing. Needs the
	 * Activity's Application to be a BWApplication with an open database, and any SQLException is
	 * rethrown to the caller.
	 */
	final void saveReadingProgress() {
		Log.i(LOG_TAG, "SaveLastReadChapter");
		String bookName = String.valueOf(chapterNavigator.getEpubFile().getTitle());
		String[] whereArgs = new String[1];
		whereArgs[0] = bookName;
		Log.i(LOG_TAG, "selected getCurrentChapterIndex =="
				+ chapterNavigator.getCurrentIndex());
		Log.i(LOG_TAG, " mEpubProcessor.GetEpubFile().getTitle()=="
				+ chapterNavigator.getEpubFile().getTitle());
		try {
			database = ((BWApplication) ((Activity) context).getApplication()).database;

			ContentValues values = new ContentValues();
			values.put("LASTCHAPTERNUM", chapterNavigator.getCurrentIndex());
			values.put("READINGRATIO", chapterNavigator.getScrollProgress());

			database.update("BOOKS", values, "BOOKS.BOOKNAME=?", whereArgs);
			return;
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * The positive button goes to RestartAppListener and the neutral button to NoOpClickListener.
	 */
	protected final void showExitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setIcon(R.drawable.ic_menu_help)
				.setTitle(R.string.exit).setMessage(R.string.exitMsg)
				.setPositiveButton(R.string.strOk, new RestartAppListener(this))
				.setNeutralButton(R.string.strCancel, new NoOpClickListener(this)).create();
		dialog.show();
	}

	/**
	 * Picks the day or night colors, then builds one javascript: URL. The URL sets the body text
	 * and background colors, colors every link, and then searches every stylesheet rule for the
	 * match-highlight selector so it can recolor its background and border. It affects only the
	 * page that is loaded at that moment.
	 */
	private void applyThemeColors() {
		String fontColor = useNightTheme ? nightFontColor : dayFontColor;
		String bgColor = useNightTheme ? nightBackgroundColor : dayBackgroundColor;
		String linkColor = useNightTheme ? nightLinkColor : dayLinkColor;
		String highlightBgColor = useNightTheme ? nightHighlightColor : dayHighlightColor;

		String styleJavaScript = "javascript:(function() { "
				+ "document.getElementsByTagName('body')[0].style.color = '"
				+ fontColor
				+ "';"
				+ "document.getElementsByTagName('body')[0].style.backgroundColor = '"
				+ bgColor
				+ "';"
				+ "document.getElementsByTagName('body')[0].style.color = '"
				+ fontColor
				+ "';"
				+ "document.getElementsByTagName('body')[0].style.backgroundColor = '"
				+ bgColor
				+ "';"
				+ "var links = document.getElementsByTagName('a');"
				+ "for( var i = 0, link; link = links[i]; i++ ) {"

				+ "\t\tlink.style.color = '" + linkColor + "';" + "}";
		// highlighted text
		// <span class="aldiko_match" style="background-color: rgb(214, 104,
		// 104); border-color: rgb(214, 104, 104);
		String highlightJavaScript = "var length = document.styleSheets.length;"
				+ "for(var j=0; j<length; j++) {"
				+ "var size = document.styleSheets[j].cssRules.length;"
				+ "for(var i=0; i<size; i++) {"
				+ "if(document.styleSheets[j].cssRules[i].selectorText == '."
				+ "aldiko_match" + "') {"
				+ "document.styleSheets[j].cssRules[i].style.backgroundColor='"
				+ highlightBgColor + "';"
				+ "document.styleSheets[j].cssRules[i].style.borderColor='"
				+ highlightBgColor + "';" + "return;" + "}" + "}" + "}";
		// The style script opens a function that the highlight script continues and that "})()"
		// closes, so the whole text runs as one immediately called function. The return inside the
		// loops ends it at the first matching rule.
		this.loadUrl(styleJavaScript + highlightJavaScript + "})()");

	}

	/**
	 * Builds the page and loads it; the load finishes later, and pageCount, currentPage and
	 * pageLoaded are updated only when the injected script calls loadFinished. With a 480-pixel
	 * screen, the fixed 10px padding gives a 460px column plus a 20px gap, one page every 480px. A
	 * 2300px scrollWidth gives ceil(4.79) = 5 pages, and a progress of 0.4 scrolls to round(2) *
	 * 480 = 960. The start x is clamped between 0 and scrollWidth - screenWidth.
	 */
	public final void loadChapter(String fileName, float progress,
			boolean reloadFontSize) {
		// Cleared first so that a preference change arriving before the new page reports back does
		// not trust stale page numbers.
		pageLoaded = false;
		if (reloadFontSize)
			this.loadFontSizePreference();
		StringBuilder html = readFileText(fileName);
		// Adds an empty head when the file has none, so there is always a closing tag to insert
		// the script before.
		if (html.indexOf("</head>") < 0)
			html.insert(0, "<head></head>");
		int closeTagStart = html.indexOf("</head>");
		// The end index is the start plus the 7 characters of "</head>", the span that replace
		// swaps out below.
		int closeTagEnd = "</head>".length() + closeTagStart;
		Log.i(LOG_TAG, "load begin 00000000000 m = " + screenHeight + " and n=" + screenWidth);
		StringBuilder script = new StringBuilder()
				.append(
						"<script type=\"text/javascript\">")
				.append(
						"window.onload = ("
								+ "    function formatHtml() {"
								+ "      screenWidth = "
								+ screenWidth
								+ ";"
								+ "      screenHeight = "
								+ screenHeight
								+ ";"
								+ "      fontSize = "
								+ fontSize
								+ ";"
								+ "      var mBody = document.getElementsByTagName('body')[0];"
								+ "      var mStyle = mBody.style;"
								+ "      var hPadding = 10;"
								+ "      var vPadding = 10;"
								+ "      mStyle.margin = '0';"
								+ "      mStyle.paddingTop = vPadding + 'px';"
								+ "      mStyle.paddingBottom = vPadding + 'px';"
								+ "      mStyle.paddingLeft = hPadding + 'px';"
								+ "      mStyle.paddingRight = hPadding + 'px';"
								+ "      mStyle.wordWrap = 'break-word';"
								+ "      mStyle.fontSize = fontSize + 'px';"
								+ "      var columnGap = 2 * hPadding;"
								+ "      mStyle.WebkitColumnWidth = (screenWidth - columnGap) + 'px';"
								+ "      mStyle.WebkitColumnGap = columnGap +'px';"
								+ "      if (mBody.offsetHeight > screenHeight-2*vPadding) {"
								+ "        mStyle.width = 2*screenWidth-2*hPadding+'px';"
								+ "      }"
								+ "else {"
								+ "        mStyle.width = (screenWidth-2*hPadding)+'px';"
								+ "      }"
								+ "      mStyle.height = (screenHeight - 2 * vPadding) + 'px';"
								+ "      var scrollWidth = mBody.scrollWidth;"
								+ "      var pageCount = 0;"
								+ "      if (scrollWidth > screenWidth) {"
								+ "        pageCount = Math.ceil(scrollWidth / screenWidth);"
								+ "      }"
								+ "else {"
								+ "        pageCount = 1;"
								+ "      }"
								+ "      mStyle.WebkitColumnCount = pageCount;"
								+ "      mStyle.width = (pageCount * screenWidth - 2 * hPadding) + 'px';"
								+ "      var initScrollX = Math.round("
								+ progress
								+ " * pageCount) * screenWidth;"
								+ "      if (initScrollX < 0) {"
								+ "        initScrollX = 0;"
								+ "      }"
								+ " else if (initScrollX > (scrollWidth - screenWidth)) {"
								+ "        initScrollX = (scrollWidth - screenWidth);"
								+ "      }" + "      window.scrollTo(initScrollX, 0);"
								+ "      window.extend.loadFinished(pageCount, " + progress
								+ ");" + "    }" + ");" + "</script>");
		Log.i(LOG_TAG, "getJavascriptStringBuilder is"
				+ script.toString());
		Log.i(LOG_TAG, "load begin 11111111111111 and localStringBuilder3 is"
				+ script);
		// Replaces the closing tag with the script followed by the tag, so the script ends up as
		// the last element of the head.
		html.replace(closeTagStart, closeTagEnd, script + "</head>");
		String page = html.toString();
		Log.i(LOG_TAG, page.length() + page);
		loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}

	/**
	 * On the last page the navigator moves to the next chapter. Until the first loadFinished sets
	 * pageCount it is 0, so this call goes straight to the next chapter.
	 */
	public final void nextPage() {
		if (currentPage < pageCount)
			scrollToPage(currentPage + 1);
		else
			chapterNavigator.goToNextChapter();
	}

	/*
	 * responsible for hiding the menu to navigate through the text
	 */
	public final void hideMenu() {
		// Does nothing unless the bottom popup is showing, so it is harmless on every page-turn
		// tap.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
			topMenuPopup.dismiss();
			menuShowing = false;
		}
	}

	@Override
	public void computeScroll() {
		// Called by the framework while drawing; each call moves to the Scroller's current x, and
		// postInvalidate asks for another frame until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	int autoPageInterval;
	TimerTask autoPageTask;
	Timer autoPageTimer = null;
	int autoPageCount = 0;
	private float rawScrollRatio = 0.0F;
	private int pendingPageIndex = 0;

	/*
	 * invoked when finger left the screen after swiping left or right determines direction of the
	 * swipe from initial screen press till finger up
	 */
	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
			float xVelocity, float yVelocity) {
		// check direction of motion on x axis
		if (downEvent.getX() > upEvent.getX())
			nextPage();
		else if (downEvent.getX() < upEvent.getX())
			previousPage();
		else
			return false;
		// A fling where the finger ends further left than it started goes forward, and one that
		// ends further right goes back. Speed and vertical movement are ignored, and a fling with
		// no sideways change returns false.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	/**
	 * Drags do nothing; content moves only through scrollToPage, because onTouchEvent never passes
	 * touches to the WebView itself.
	 */
	@Override
	public boolean onScroll(MotionEvent downEvent,
			MotionEvent moveEvent, float distanceX, float distanceY) {
		return false;
	}

	/**
	 * The menu key opens or closes the popups. The back key saves reading progress and closes any
	 * open menu. Both paths return false, so the key also goes on to its default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!menuShowing) {
				// The popups are rebuilt first, so menuPopup is not showing and toggleMenu always
				// takes its show branch here.
				createMenuPopups();
				toggleMenu();
				menuShowing = true;
			} else {
				menuPopup.dismiss();
				topMenuPopup.dismiss();
				menuShowing = false;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Progress is saved on every back press, whether or not the menu is open.
			saveReadingProgress();
			if (menuShowing) {
				menuPopup.dismiss();
				topMenuPopup.dismiss();
			}
		}
		return false;
	}

	/**
	 * Theme keys are compared with their stored values and recolor the page at once when they
	 * differ; other keys are only stored. Whatever the key, the method then reloads the current
	 * chapter at the same fraction, which is how the font size and other layout values take
	 * effect.
	 */
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {

		// Check to see if theme colors have been modified
		Log.i(LOG_TAG, "onSharedPreferenceChanged is" + key);
		if (key.equals("day_theme_font_color")) {
			String newColor = sharedPreferences.getString(
					"day_theme_font_color", "#000000");
			if (!newColor.equals(dayFontColor)) {
				dayFontColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("day_theme_background_color")) {
			String newColor = sharedPreferences.getString(
					"day_theme_background_color", "#FFFFFF");
			if (!newColor.equals(dayBackgroundColor)) {
				dayBackgroundColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("day_theme_link_color")) {
			String newColor = sharedPreferences.getString(
					"day_theme_link_color", "#4682B4");
			if (!newColor.equals(dayLinkColor)) {
				dayLinkColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("day_theme_highlight_color")) {
			String newColor = sharedPreferences.getString(
					"day_theme_highlight_color", "#ADFF2F");
			if (!newColor.equals(dayHighlightColor)) {
				dayHighlightColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("night_theme_font_color")) {
			String newColor = sharedPreferences.getString(
					"night_theme_font_color", "#FFFFFF");
			if (!newColor.equals(nightFontColor)) {
				nightFontColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("night_theme_background_color")) {
			String newColor = sharedPreferences.getString(
					"night_theme_background_color", "#000000");
			if (!newColor.equals(nightBackgroundColor)) {
				nightBackgroundColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("night_theme_link_color")) {
			String newColor = sharedPreferences.getString(
					"night_theme_link_color", "#FFFFFF");
			if (!newColor.equals(nightLinkColor)) {
				nightLinkColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("night_theme_highlight_color")) {
			String newColor = sharedPreferences.getString(
					"night_theme_highlight_color", "#006400");
			if (!newColor.equals(nightHighlightColor)) {
				nightHighlightColor = newColor;
				applyThemeColors();
			}
		}
		if (key.equals("use_night_theme")) {
			boolean newPref = sharedPreferences.getBoolean(
					"use_night_theme", false);
			if (newPref != useNightTheme) {
				useNightTheme = newPref;
				applyThemeColors();
			}
		}

		// Check to see if font size has been modified
		Log.i(LOG_TAG, "str72 is" + key);
		Log.i(LOG_TAG, new StringBuilder().append("str73 is").append("fontsize")
				.toString());
		// The new size is only stored here; it reaches the page through the reload at the end of
		// this method, because loadChapter writes fontSize into the script.
		if (key.equals("fontsize")) {
			int newFontSize = Integer.valueOf(sharedPreferences.getString(
					"fontsize", String.valueOf(20))).intValue();
			Log.i(LOG_TAG, "i2 is" + newFontSize);
			Log.i(LOG_TAG, "i3 is" + this.fontSize);
			if (newFontSize != this.fontSize)
				this.fontSize = newFontSize;
		}
		Log.i(LOG_TAG, "str72 is" + key);
		Log.i(LOG_TAG, new StringBuilder().append("str73 is")
				.append("fontsize").toString());

		// Falls back to autoPageDelay when the key has no value.
		if (key.equals("autopagetime")) {
			int newInterval = Integer.valueOf(sharedPreferences.getString(
					"autopagetime", String.valueOf(autoPageDelay)));
			Log.i(LOG_TAG, "i2 is" + newInterval);
			Log.i(LOG_TAG, "i3 is" + this.autoPageInterval);
			if (newInterval != this.autoPageInterval)
				this.autoPageInterval = newInterval;
		}

		if (key.equals("font_family")) {
			String fontFamilyValue = sharedPreferences.getString(
					"font_family", "serif");
			if (!fontFamilyValue.equals(fontFamily)) {
				fontFamily = fontFamilyValue;
			}
		}
		if (key.equals("line_height")) {
			int lineHeightValue = Integer.valueOf(sharedPreferences
					.getString("line_height", String.valueOf(160))).intValue();
			if (lineHeightValue != lineHeight)
				lineHeight = lineHeightValue;
		}
		if (key.equals("vpadding_size")) {
			int vPaddingValue = Integer.valueOf(
					sharedPreferences.getString("vpadding_size",
							String.valueOf(10))).intValue();
			if (vPaddingValue != vPadding)
				vPadding = vPaddingValue;
		}
		if (key.equals("hpadding_size")) {
			int hPaddingValue = Integer.valueOf(
					sharedPreferences.getString("hpadding_size",
							String.valueOf(10))).intValue();
			if (hPaddingValue != hPadding)
				hPadding = hPaddingValue;
		}
		if (key.equals("font_weight")) {
			String fontWeightValue = sharedPreferences.getString(
					"font_weight", "normal");
			if (!fontWeightValue.equals(fontWeight))
				fontWeight = fontWeightValue;
		}
		if (key.equals("brightness_control_left_edge")) {
			boolean leftEdgeValue = sharedPreferences.getBoolean(
					"brightness_control_left_edge", true);
			if (leftEdgeValue != brightnessLeftEdge)
				brightnessLeftEdge = leftEdgeValue;
		}
		if (key.equals("brightness_control_right_edge")) {
			boolean rightEdgeValue = sharedPreferences.getBoolean(
					"brightness_control_right_edge", false);
			if (rightEdgeValue != brightnessRightEdge)
				brightnessRightEdge = rightEdgeValue;
		}
		if (key.equals("brightness_control_top_edge")) {
			boolean topEdgeValue = sharedPreferences.getBoolean(
					"brightness_control_top_edge", false);
			if (topEdgeValue != brightnessTopEdge)
				brightnessTopEdge = topEdgeValue;
		}
		if (key.equals("brightness_control_bottom_edge")) {
			boolean bottomEdgeValue = sharedPreferences.getBoolean(
					"brightness_control_bottom_edge", false);
			if (bottomEdgeValue != brightnessBottomEdge)
				brightnessBottomEdge = bottomEdgeValue;
		}
		if (key.equals("tap_split_vertical")) {
			boolean tapSplitValue = sharedPreferences.getBoolean(
					"tap_split_vertical", false);
			if (tapSplitValue != tapSplitVertical)
				tapSplitVertical = tapSplitValue;
		}
		if (key.equals("left_tap")) {
			String leftTapValue = sharedPreferences.getString("left_tap",
					"PREVIOUS_PAGE");
			if (!leftTapValue.equals(leftTap))
				leftTap = leftTapValue;
		}
		if (key.equals("right_tap")) {
			String rightTapValue = sharedPreferences.getString(
					"right_tap", "NEXT_PAGE");
			if (!rightTapValue.equals(rightTap))
				rightTap = rightTapValue;
		}
		if (key.equals("top_tap")) {
			String topTapValue = sharedPreferences.getString("top_tap",
					"IGNORE");
			if (!topTapValue.equals(topTap))
				topTap = topTapValue;
		}
		bottomTap = sharedPreferences.getString("bottom_tap", "IGNORE");
		leftFling = "5";
		Log.i(LOG_TAG, "goToChapter  begin" + key);
		float pagesBefore = 0.0F;
		float pages = 1.0F;
		// Uses the page position only once a layout has been reported. Example: page 4 of 10 gives
		// 3 / 10 = 0.3, and the reload returns to round(3) + 1 = page 4. Before loadFinished the
		// fraction is 0 / 1, the start of the chapter.
		if (this.pageLoaded) {
			pagesBefore = this.currentPage - 1;
			pages = this.pageCount;
		}
		// Reloads the current chapter at the fraction just computed.
		this.chapterNavigator.showChapter(this.chapterNavigator.currentIndex, pagesBefore / pages);
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	/*
	 * detect single click on the screen and toggle menu on/off
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// The view is split into left and right halves and three bands. A tap in the middle band
		// toggles the menu; a tap in the top or bottom band goes back a page on the left half and
		// forward on the right. With a height of 900 the middle band runs from 300 to 600, both
		// ends included.
		int width = getWidth();
		int height = getHeight();
		Log.i(LOG_TAG, "Total width of tv_test is: " + width);
		Log.i(LOG_TAG, "Total height of tv_test is: " + height);
		Log.i(LOG_TAG, String.valueOf(event.getY()));
		Log.i(LOG_TAG, String.valueOf(this.getScrollX()));
		float x = event.getX();
		// width / 2 is integer division done before the float conversion, so a width of 481 gives
		// 240.
		float halfWidth = width / 2;
		Log.i(LOG_TAG, "f3 and f4 is" + x + " " + halfWidth);
		if (x < halfWidth) {
			float y = event.getY();
			float topThird = (height / 3);
			float bottomThird = (2 * height / 3);
			if ((y >= topThird) && (y <= bottomThird)) {
				toggleMenu();
				Log.i(LOG_TAG, "poptoolbar");
			} else {
				hideMenu();
				previousPage();
			}
		} else {
			float y = event.getY();
			float topThird = (height / 3);
			float bottomThird = (2 * height / 3);
			if ((y >= topThird) && (y <= bottomThird)) {
				toggleMenu();
			} else {
				hideMenu();
				nextPage();
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes only to the gesture detector and is always reported as handled, so the
		// WebView's own scrolling and link taps never receive it.
		gestureDetector.onTouchEvent(event);
		return true;
	}

}
