/*
 * Toggles automatic page turning from the menu button, using bookWebView.autoPageCount as the
 * on/off flag. A value of 0 starts a ReadingTimerTask on a new daemon Timer; any other value
 * cancels the task and the timer.
 */
package com.qualazo.topreading.bookview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualazo.shenghuoxiaoqiaomen.R;

import java.util.Timer;

final class AutoPageClickListener implements View.OnClickListener {
    final BookWebView bookWebView;

    AutoPageClickListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(View view) {
        this.bookWebView.inflater = LayoutInflater.from(this.bookWebView.context);
        this.bookWebView.menuView = this.bookWebView.inflater.inflate(R.layout.menu, null);
        if (this.bookWebView.autoPageCount == 0) {
            this.bookWebView.hideMenu();
            Toast.makeText(this.bookWebView.context, "开始自动翻页！", Toast.LENGTH_LONG).show();
            this.bookWebView.autoPageTask = new ReadingTimerTask(this);
            this.bookWebView.autoPageCount = 1;
            ((ImageView) this.bookWebView.menuView.findViewById(R.id.imgv_autopage)).setImageResource(R.drawable.btn_addbm);
            // A cancelled Timer cannot accept new tasks, so each start creates a fresh Timer and
            // task.
            this.bookWebView.autoPageTimer = new Timer(true);
            // The first run comes after one second, then every autoPageInterval seconds; an
            // interval of 5 repeats every 5000 ms.
            this.bookWebView.autoPageTimer.schedule(this.bookWebView.autoPageTask, 1000L, this.bookWebView.autoPageInterval * 1000);
            return;
        }
        this.bookWebView.autoPageCount = 0;
        // keep trying until the running task is cancelled
        while (!this.bookWebView.autoPageTask.cancel());
        this.bookWebView.autoPageTimer.cancel();
        ((ImageView) this.bookWebView.menuView.findViewById(R.id.imgv_autopage)).setImageResource(R.drawable.btn_autopage);
        Toast.makeText(this.bookWebView.context, "停止自动翻页！", Toast.LENGTH_LONG).show();
    }
}
