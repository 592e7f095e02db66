package com.qualazo.topreading.bookview;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private BookWebView bookWebView;

    ReloadClickListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        this.bookWebView.showExitDialog();
    }
}
