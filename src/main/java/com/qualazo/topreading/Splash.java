/*
 * Shows a full-screen splash image, then after 3000 ms runs SplashNavigator through a Handler tied
 * to the main thread.
 */
package com.qualazo.topreading;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qualazo.shenghuoxiaoqiaomen.R;

public class Splash extends Activity{
	private final int delayMillis=3000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		// The title-bar request must come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("splash oncreate begin");
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundResource(R.drawable.splash);
		layout.layout(0, 0, 0, 0);
		
		setContentView(layout);
		new Handler().postDelayed(new SplashNavigator(this), delayMillis);
	}
}
