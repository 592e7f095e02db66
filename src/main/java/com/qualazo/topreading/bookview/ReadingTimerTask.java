package com.qualazo.topreading.bookview;

import android.util.Log;

import java.util.TimerTask;

/**
 * Timer task that turns one page on each run. It runs on the Timer's own thread and hands the
 * turn to the UI thread.
 */
final class ReadingTimerTask extends TimerTask {

        private AutoPageClickListener listener;

        ReadingTimerTask(AutoPageClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public final void run() {
            // nextPage works the WebView and may show a dialog: both belong on the UI thread
            listener.bookWebView.post(new Runnable() {
                @Override
                public void run() {
                    listener.bookWebView.nextPage();
                }
            });
            Log.i("android123","cwj");
        }

   }
