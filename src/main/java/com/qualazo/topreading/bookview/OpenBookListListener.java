/*
 * Saves reading progress, then opens TabBookList with the current EPUB file and book title as
 * extras.
 */
package com.qualazo.topreading.bookview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualazo.topreading.TabBookList;

final class OpenBookListListener implements View.OnClickListener {
    private BookWebView bookWebView;

    OpenBookListListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        // Saving first keeps the stored position current before the list screen takes over.
        this.bookWebView.saveReadingProgress();
        Bundle data = new Bundle();
        Intent gotoBookList = new Intent(this.bookWebView.context, TabBookList.class);
        data.putSerializable("epubFile", this.bookWebView.chapterNavigator.getEpubFile());
        gotoBookList.putExtras(data);
        // putExtras copies the bundle's contents at the moment of the call, so the title only
        // reaches the intent through the second call.
        data.putString("bookname", this.bookWebView.chapterNavigator.getBookTitle());
        gotoBookList.putExtras(data);
        this.bookWebView.context.startActivity(gotoBookList);
    }
}
