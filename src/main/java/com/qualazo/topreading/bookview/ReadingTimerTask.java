package com.qualazo.topreading.bookview;

import android.util.Log;

import java.util.TimerTask;

/**
 * Timer task that turns one page on each run. It runs on the Timer's own thread.
 */
final class ReadingTimerTask extends TimerTask {

        private AutoPageClickListener session;

        ReadingTimerTask(AutoPageClickListener session) {
            super();
            this.session = session;
        }

        @Override
        public final void run() {
            session.webView.nextPage();
            Log.i("android123","cwj");
        }

   }
