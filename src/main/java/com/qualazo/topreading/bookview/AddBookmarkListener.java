/*
 * Handles confirmation of the add-bookmark dialog. It reads the typed name and takes the book
 * title, scroll progress and current chapter from the view's chapterNavigator. It then inserts one
 * BOOKMARKS row with a timestamp and shows a toast.
 */
package com.qualazo.topreading.bookview;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.SQLException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.BWApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AddBookmarkListener implements DialogInterface.OnClickListener {
    private BookWebView bookWebView;
    private final View dialogView;

    AddBookmarkListener(BookWebView bookWebView, View dialogView) {
        this.bookWebView = bookWebView;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String bmName = ((TextView) this.dialogView.findViewById(R.id.addbookmarkeditbox)).getText().toString();
        try {
            // This index picks the chapter whose nav point label is stored as LASTCHAPTERNAME, so
            // it must lie within the book's nav point list.
            int currentChapter = this.bookWebView.chapterNavigator.getCurrentIndex();
            // Also stores the application's database on the view, so later code using bookWebView
            // shares this handle.
            this.bookWebView.database = ((BWApplication) ((Activity) this.bookWebView.context).getApplication()).database;
            // All fields are zero-padded with fixed literal markers between them, so stored times
            // sort as text in chronological order.
            String sysTime = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date(System.currentTimeMillis()));
            String sql = "insert into  BOOKMARKS (BOOKNAME,NAME, RATIO,LASTCHAPTERNAME,LASTCHAPTERNUM,LASTREADTIME) values " + "(?, ?, ?, ?, ?, ?)";
            Log.i(BookWebView.LOG_TAG, "sql is" + sql);
            // values are bound as arguments so the user's bookmark name cannot break the statement
            this.bookWebView.database.execSQL(sql, new Object[] {
                    this.bookWebView.chapterNavigator.getBookTitle(),
                    bmName,
                    this.bookWebView.chapterNavigator.getScrollProgress(),
                    ((NavPoint) this.bookWebView.chapterNavigator.getEpubFile().getNavPoints().get(currentChapter)).getLabel(),
                    this.bookWebView.chapterNavigator.getCurrentIndex(),
                    sysTime });
            Toast.makeText(this.bookWebView.context, "添加书签成功！", Toast.LENGTH_LONG).show();
        } catch (SQLException e) {
            // The SQLException is rethrown unchanged, so a failed insert skips the toast.
            throw e;
        }
    }
}
