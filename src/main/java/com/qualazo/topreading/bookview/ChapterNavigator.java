/*
 * Maps chapter indexes to files of an unpacked EPUB and asks a BookWebView to load them. It takes
 * the parsed EpubFile from the starting activity's intent and registers itself on the view. Each
 * index is looked up in the EpubFile nav point list and turned into extractedDir + opfDir +
 * content src. currentIndex is the shared position that the next and previous moves step from.
 * setHandler must be called before any chapter load or dismissProgressDialog, because both post to
 * the handler without a null check.
 */
package com.qualazo.topreading.bookview;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.BookContent;

import java.util.ArrayList;

public class ChapterNavigator {
	
    private static final String TAG = ChapterNavigator.class.getName();

    private Handler handler;

    private EpubFile epubFile;
    /**
     * Index into EpubFile.getNavPoints() of the chapter last requested; it is updated before the
     * view is asked to load the file.
     */
    public int currentIndex = 0;

    private String[] chapterPaths; // chapter[index].href = xxx.html

    private BookWebView webView;
	
    /**
     * Expects the activity's intent extras to hold the parsed EpubFile under the key epubFile, and
     * passes this navigator to webView.setChapterNavigator.
     */
    public ChapterNavigator(BookWebView webView,BookContent activity) {
        epubFile = (EpubFile) activity.getIntent().getExtras().getSerializable("epubFile");
        this.webView = webView;
        this.webView.setChapterNavigator(this);

        // chapters(spines)
        ArrayList xhtmlIds = epubFile.getXhtmlItems();
        String[] paths = new String[xhtmlIds.size()];
        if (xhtmlIds.size() <= 0) {
            chapterPaths = paths;
        } else {
            paths[0] = ((ManifestItem) epubFile.getXhtmlItems()
                            .get(0)).getHref();
        }
    }

    public final EpubFile getEpubFile() {
        return epubFile;
    }

    public final void showChapter(int newChapterIndex, float offset) {
            loadChapter(newChapterIndex, offset, false);
    }

    /**
     * newChapterIndex must lie in 0..getNavPoints().size()-1, or ArrayList.get throws
     * IndexOutOfBoundsException. Example: extractedDir /tmp/book/, opfDir OEBPS/ and content src
     * ch2.html give /tmp/book/OEBPS/ch2.html. backward goes to BookWebView unchanged; showChapter
     * sends false and showChapterFromEnd sends true.
     */
    private void loadChapter(int newChapterIndex, float offset, boolean backward) {

        // show progress dialog...
        handler.sendEmptyMessage(2);
        currentIndex = newChapterIndex;

        String contentSrc = ((NavPoint)epubFile.getNavPoints().get(newChapterIndex)).getContentSrc();
        String logTxt = "The No." + newChapterIndex+ " file: "
                       + contentSrc + " will be loaded";
        Log.i(TAG, logTxt);  
        Log.i(TAG, contentSrc);
        
        StringBuilder chapterFilePath = new StringBuilder(epubFile.getExtractedDir());
        chapterFilePath.append(epubFile.getOpfDir())
                         .append(((NavPoint)epubFile.getNavPoints().get(newChapterIndex)).getContentSrc());
        Log.i(TAG, chapterFilePath.toString());

        webView.loadChapter(chapterFilePath.toString(), offset, backward);
    }

    public final void goToNextChapter() {
            // Stops at the last nav point. With 5 points the indexes run 0..4, so a call at 4
            // shows the last-chapter warning instead of loading. The next chapter opens at offset
            // 0.
            if (currentIndex < epubFile.getNavPoints().size() - 1) {
                loadChapter(currentIndex + 1, 0.0f, false);
            } else {
                new AlertDialog.Builder(webView.context)
                        .setMessage(webView.context.getResources().getString(R.string.warnlastchapter))
                        .setPositiveButton("Ok", null).show();
            }
    }

    public final void goToPreviousChapter() {
            // Loads the previous chapter with offset 1.0f. At index 0 it shows the first-chapter
            // warning instead.
            if (currentIndex > 0) {
                loadChapter(currentIndex - 1, 1.0f, false);
            } else {
                new AlertDialog.Builder(webView.context)
                        .setMessage(webView.context.getResources().getString(R.string.warnfirstchapter))
                        .setPositiveButton("Ok", null).show();
            }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void dismissProgressDialog() {
        Log.v(TAG, "!!!dismissProgressDialog");
        // Sends what-code 3 to the handler given to setHandler; what that code does is up to that
        // handler.
        handler.sendEmptyMessage(3);
    }

    public final int getCurrentIndex() {
            return currentIndex;
    }

    public final float getScrollProgress() {
            return webView.getScrollProgress();
    }

    public final void showChapterFromEnd(int newChapterIndex, float offset) {
            loadChapter(newChapterIndex, offset, true);
    }
	
	public final String getBookTitle() {
			return epubFile.getTitle();
	}

	public final String getAuthor() {
			return epubFile.getAuthor();
	}

}
