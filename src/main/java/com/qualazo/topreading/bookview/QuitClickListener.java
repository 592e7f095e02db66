/*
 * Forwards every click, whichever view it came from, to showExitDialog on the BookWebView given at
 * construction.
 */
package com.qualazo.topreading.bookview;

import android.view.View;

final class QuitClickListener implements View.OnClickListener {
    private BookWebView bookWebView;

    QuitClickListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        this.bookWebView.showExitDialog();
    }
}
