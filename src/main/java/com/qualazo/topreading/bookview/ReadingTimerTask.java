package com.qualazo.topreading.bookview;

import android.util.Log;

import java.util.TimerTask;

/**
 * Timer task that turns one page on each run. It runs on the Timer's own thread and hands the
 * turn to the UI thread.
 */
final class ReadingTimerTask extends TimerTask {

        private AutoPageClickListener session;

        ReadingTimerTask(AutoPageClickListener session) {
            super();
            this.session = session;
        }

        @Override
        public final void run() {
            // nextPage works the WebView and may show a dialog: both belong on the UI thread
            session.bookWebView.post(new Runnable() {
                @Override
                public void run() {
                    session.bookWebView.nextPage();
                }
            });
            Log.i("android123","cwj");
        }

   }
