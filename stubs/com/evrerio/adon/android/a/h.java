// Stand-in for the ad SDK's device helper (outside code): what the device tells about itself.
package com.evrerio.adon.android.a;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public final class h {
	public static String a(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String a() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String b() {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}

	public static com.evrerio.adon.android.b.f b(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new com.evrerio.adon.android.b.f(dm.widthPixels, dm.heightPixels);
	}
}
