/*
 * Forwards every click, whichever view it came from, to showAddBookmarkDialog on the BookWebView
 * given at construction.
 */
package com.qualazo.topreading.bookview;

import android.view.View;

final class AddBookmarkClickListener implements View.OnClickListener {
    private BookWebView bookWebView;

    AddBookmarkClickListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        this.bookWebView.showAddBookmarkDialog();
    }
}
