/*
 * Runnable that opens Main from the Splash activity and finishes Splash, so Back from Main does
 * not return to it.
 */
package com.qualazo.topreading;

import android.content.Intent;

final class SplashNavigator implements Runnable {
	private Splash splash;

	SplashNavigator(Splash splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(this.splash, Main.class);
		this.splash.startActivity(intent);
		this.splash.finish();
	}
}
