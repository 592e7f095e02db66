/*
 * Ad-callback listener for BookContent: the no-argument a() only logs, while a(AdView) passes the
 * view it receives to BookContent.slideInAd.
 */
package com.qualazo.topreading;

import android.util.Log;

import com.evrerio.adon.android.AdView;

final class BookContentAdListener implements com.evrerio.adon.android.f {
	private BookContent bookContent;

	BookContentAdListener(BookContent bookContent) {
		this.bookContent = bookContent;
	}

	@Override
	public final void a() {
		Log.i("AdOn", "OnFailesToRecevieAd");
	}

	@Override
	public final void a(AdView adView) {
		this.bookContent.slideInAd(adView);
	}
}
