package com.qualazo.topreading.bookview;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    private BookWebView bookWebView;

    NoOpClickListener2(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
