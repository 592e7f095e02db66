/*
 * Shows the about string as the whole screen: one TextView built in code, with 10 pixels of
 * padding on each side and no layout file.
 */
package com.qualazo.topreading;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qualazo.shenghuoxiaoqiaomen.R;

/**
 * Third tab of TabBookList: the app's about text.
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.about);
		text.setPadding(10, 10, 10, 10);
		setContentView(text);
	}
}
