// Stand-in for the ad SDK's cell helper (outside code): the network operator and the cell the
// device reports, each empty where the device gives none.
package com.evrerio.adon.android.a;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

public final class c {
	private final String operator;
	private final String cellId;
	private final String lac;

	private c(String operator, String cellId, String lac) {
		this.operator = operator;
		this.cellId = cellId;
		this.lac = lac;
	}

	public static c a(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getNetworkOperator();
		Object cell = tm == null ? null : tm.getCellLocation();
		if (cell instanceof GsmCellLocation) {
			GsmCellLocation gsm = (GsmCellLocation) cell;
			return new c(operator, String.valueOf(gsm.getCid()), String.valueOf(gsm.getLac()));
		}
		return new c(operator, "", "");
	}

	/** mcc: the first three digits of the operator code */
	public String a() {
		return operator == null || operator.length() < 3 ? "" : operator.substring(0, 3);
	}

	/** mnc: the digits after the mcc */
	public String b() {
		return operator == null || operator.length() < 3 ? "" : operator.substring(3);
	}

	public String c() {
		return cellId;
	}

	public String d() {
		return lac;
	}
}
