/*
 * Opens the first book from the shelf on an xhdpi screen and checks the ad bar: after the main
 * looper idles, the first ad view has height, is visible, has shrunk the page to screen height
 * minus its own height, and got a Flip3DAnimation. A second ad view built here with an empty first
 * argument gets no animation and adds exactly one log line under the SDK tag.
 */
package com.qualazo.topreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrerio.adon.android.AdView;
import com.evrerio.adon.android.Platform;
import com.qualazo.shenghuoxiaoqiaomen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Job 17: the ad bar in the reader. */
@RunWith(RobolectricTestRunner.class)
public class AdBarTest {

	@Test
	@Config(qualifiers = "xhdpi")
	public void aReceivedAdSlidesInAndAFailureOnlyLogs() {
		BookContent reader = Books.openBook(0);
		ShadowLooper.idleMainLooper();
		RelativeLayout bar = (RelativeLayout) reader.findViewById(R.id.adonContainerView);
		AdView ad = (AdView) bar.getChildAt(0);
		assertTrue(ad.getHeight() > 0 && ad.getVisibility() == View.VISIBLE);
		assertEquals(reader.getResources().getDisplayMetrics().heightPixels - ad.getHeight(), Books.page(reader).getLayoutParams().height);
		assertTrue(shadowOf(ad).getAnimations().get(0) instanceof Flip3DAnimation);

		AdView failing = new AdView(reader);
		failing.a("", Platform.CN);
		bar.addView(failing);
		failing.a(new BookContentAdListener(reader));
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(failing).getAnimations().isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("AdOn").size());
	}
}
