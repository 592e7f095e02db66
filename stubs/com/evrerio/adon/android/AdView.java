// Stand-in for the ad SDK's AdView (an ad service, not rebuilt): a blank, visible ad bar. With a
// key it reports an ad to its listener once laid out; with an empty key it reports a failure.
package com.evrerio.adon.android;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String key = "";

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF2C3E50);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
	}

	public void a(String key, Platform platform) {
		this.key = key;
	}

	public void a(final f listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (key.length() > 0) {
					listener.a(AdView.this);
				} else {
					listener.a();
				}
			}
		});
	}
}
