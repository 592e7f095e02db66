/*
 * Animation listener tied to a BookContent instance; its start, repeat and end callbacks are all
 * empty, so attaching it changes nothing about the animation.
 */
package com.qualazo.topreading;

import android.view.animation.Animation;

final class BookContentAnimListener implements Animation.AnimationListener{
	private BookContent bookContent;

	BookContentAnimListener(BookContent bookContent) {
		this.bookContent = bookContent;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
