/*
 * Handles the dialog's confirm button by closing the application database and asking
 * ActivityManager to restart the package. It then sends the user to the home screen and ends the
 * process with System.exit(0).
 */
package com.qualazo.topreading.bookview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qualazo.topreading.BWApplication;

final class RestartAppListener implements DialogInterface.OnClickListener {
    private BookWebView bookWebView;

    RestartAppListener(BookWebView bookWebView) {
        this.bookWebView = bookWebView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The view's context must be an Activity, or this cast fails.
        Activity activity = (Activity) this.bookWebView.context;
        ((BWApplication) activity.getApplication()).database.close();
        ((ActivityManager) this.bookWebView.context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(this.bookWebView.context.getPackageName());
        Intent restartIntent = new Intent(Intent.ACTION_MAIN);
        restartIntent.addCategory(Intent.CATEGORY_HOME);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(restartIntent);
        // Exit comes last, after the database is closed and the home intent is sent.
        System.exit(0);
    }
}
