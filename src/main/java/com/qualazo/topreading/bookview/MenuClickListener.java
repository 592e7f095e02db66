package com.qualazo.topreading.bookview;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    private BookWebView bookWebView;

    MenuClickListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        this.bookWebView.showAddBookmarkDialog();
    }
}
