// Stand-in for the ad SDK's record of one clicked ad (outside code), as the click request reads it.
package com.evrerio.adon.android.b;

public final class c {
	private final String adId;
	private final String licenseKey;
	private final String clickAt;
	private final double lat;
	private final double lon;
	private final String cellId;
	private final String lac;
	private final String mcc;
	private final String mnc;

	public c(String adId, String licenseKey, String clickAt, double lat, double lon,
			String cellId, String lac, String mcc, String mnc) {
		this.adId = adId;
		this.licenseKey = licenseKey;
		this.clickAt = clickAt;
		this.lat = lat;
		this.lon = lon;
		this.cellId = cellId;
		this.lac = lac;
		this.mcc = mcc;
		this.mnc = mnc;
	}

	public String i() {
		return adId;
	}

	public String a() {
		return licenseKey;
	}

	public String h() {
		return clickAt;
	}

	public double b() {
		return lat;
	}

	public double c() {
		return lon;
	}

	public String d() {
		return cellId;
	}

	public String e() {
		return lac;
	}

	public String g() {
		return mcc;
	}

	public String f() {
		return mnc;
	}
}
