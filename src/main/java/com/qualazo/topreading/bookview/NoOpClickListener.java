/*
 * A dialog button listener whose onClick does nothing, so the dialog's default dismissal is the
 * press's only effect.
 */
package com.qualazo.topreading.bookview;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

        private BookWebView webView;

        NoOpClickListener(BookWebView webView) {
                this.webView = webView;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {

        }

}
