// Stand-in for the ad SDK's listener interface (outside code): told when an ad arrives or fails.
package com.evrerio.adon.android;

public interface f {
	void a();

	void a(AdView adView);
}
