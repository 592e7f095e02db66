// Stand-in for the ad SDK's ad response (outside code): the served ads, sealed and sent whole.
package com.evrerio.adon.android.b;

import java.io.Serializable;
import java.util.List;

public final class a implements Serializable {
	private final List ads;

	public a(List ads) {
		this.ads = ads;
	}
}
