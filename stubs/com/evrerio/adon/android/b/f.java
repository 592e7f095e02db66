// Stand-in for the ad SDK's screen size holder (outside code).
package com.evrerio.adon.android.b;

public final class f {
	private final int width;
	private final int height;

	public f(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int a() {
		return width;
	}

	public int b() {
		return height;
	}
}
