/*
 * Opens the Options screen on click, starting the activity from bookWebView.context.
 */
package com.qualazo.topreading.bookview;

import android.content.Intent;
import android.view.View;

final class OptionsClickListener implements View.OnClickListener {
    private BookWebView bookWebView;

    OptionsClickListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.bookWebView.context, Options.class);
        this.bookWebView.context.startActivity(intent);
    }
}
