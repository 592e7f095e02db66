/*
 * Calls the ad SDK's helpers as their callers do and checks each result against a reference built
 * in the test: the JDK base64 encoder, a DESede cipher keyed from KEY, a fresh RSA key pair
 * decrypted through Bouncy Castle, and listeners that record their calls.
 */
package com.evrerio.adon.android.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.evrerio.adon.android.Platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 19: the ad SDK's helpers, called as their callers call them. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	/**
	 * 27 characters long; the DESede check below keys its own cipher with only the first 24, the
	 * key size DESede takes.
	 */
	private static final String KEY = "0123456789abcdefghijklmnXYZ";

	@Test
	public void base64RoundTripsPadsAndSkipsCharactersOutsideTheAlphabet() {
		// Lengths 0 to 5 cover every padding case: 1 and 4 bytes end in "==", 2 and 5 in "=", 0
		// and 3 in none, and 0xfb 0xff encode to "+/", the alphabet's last two characters.
		for (int n = 0; n <= 5; n++) {
			byte[] data = Arrays.copyOf(new byte[] {(byte) 0xfb, (byte) 0xff, 0x00, 0x41, 0x7f}, n);
			String text = b.a(data);
			assertEquals(Base64.getEncoder().encodeToString(data), text);
			assertArrayEquals(data, b.a(text));
		}
		assertEquals("QUJDRA==", b.a("ABCD".getBytes()));
		// The newline in the input is expected to be skipped, giving the same bytes as the
		// unbroken text.
		assertArrayEquals("ABCD".getBytes(), b.a("QUJD\nRA=="));
	}

	@Test
	public void buildsTheAdRequestFromTheDeviceAndOneClickItemPerClickedAd() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Only the licence key and the first coordinate come from arguments; screen size and OS
		// release are expected from the context and Build.
		JSONObject request = d.a(context, 25.5, 121.25, "licence");
		assertEquals("webviewAdReq", request.getString("method"));
		assertEquals("licence", request.getString("licensekey"));
		assertEquals(String.valueOf(context.getResources().getDisplayMetrics().widthPixels), request.getString("screenWidth"));
		assertEquals(String.valueOf(context.getResources().getDisplayMetrics().heightPixels), request.getString("screenHeight"));
		assertEquals(android.os.Build.VERSION.RELEASE, request.getString("deviceOsVersion"));
		assertEquals("25.5", request.getString("lat"));

		List clicks = new ArrayList();
		clicks.add(new com.evrerio.adon.android.b.c("ad1", "k1", "t1", 1.5, 2.5, "c1", "l1", "460", "01"));
		clicks.add(new com.evrerio.adon.android.b.c("ad2", "k2", "t2", 3, 4, "c2", "l2", "466", "92"));
		// Items keep list order and carry each record's own coordinates, not the zeros passed to
		// this call.
		JSONObject click = d.a(context, 0, 0, "licence", clicks);
		assertEquals("adClick", click.getString("method"));
		JSONArray items = click.getJSONArray("adClickItemList");
		assertEquals(2, items.length());
		assertEquals("ad2", items.getJSONObject(1).getString("adId"));
		assertEquals("1.5", items.getJSONObject(0).getString("lat"));
		assertEquals("92", items.getJSONObject(1).getString("mnc"));
	}

	@Test
	public void sealsUnsealsAndDecryptsWithTheContextKey() throws Exception {
		List ads = new ArrayList();
		ads.add("first ad");
		com.evrerio.adon.android.b.a response = new com.evrerio.adon.android.b.a(ads);
		SealedObject sealed = f.a(KEY, response);
		assertArrayEquals(bytes(response), bytes(f.a(KEY, sealed)));
		// Unsealing with a different key must not reproduce the original bytes.
		assertFalse(Arrays.equals(bytes(response), bytes(f.a("another key, 24 bytes long", sealed))));

		Cipher cipher = Cipher.getInstance("DESede");
		// The expected ciphertext is made here and passed in as b.a text, so a pass shows both
		// sides use the same 24 key bytes and UTF-8.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.substring(0, 24).getBytes("UTF-8"), "DESede"));
		assertEquals("廣告內容", f.a(KEY, b.a(cipher.doFinal("廣告內容".getBytes("UTF-8")))));
	}

	@Test
	public void encryptsWithTheServersRsaKeyIn245ByteChunks() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 2048-bit key gives 256-byte blocks; PKCS#1 v1.5 padding uses 11 bytes, leaving 245 per
		// block, so 300 bytes split into 245 and 55 and come out as 2 x 256 = 512.
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		byte[] data = new byte[300];
		Arrays.fill(data, (byte) 7);
		Cipher rsa = f.a(f.a(pair.getPublic().getEncoded()));
		byte[] sealed = f.a(data, rsa);
		assertEquals(2 * 256, sealed.length);
		// PKCS#1 v1.5 padding is random, so two encryptions of the same data differ.
		assertFalse(Arrays.equals(sealed, f.a(data, rsa)));
		Cipher decrypt = Cipher.getInstance("RSA/NONE/PKCS1Padding", "BC");
		decrypt.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertArrayEquals(Arrays.copyOf(data, 245), decrypt.doFinal(sealed, 0, 256));
		assertArrayEquals(Arrays.copyOf(data, 55), decrypt.doFinal(sealed, 256, 256));
	}

	@Test
	public void givesEachPlatformItsServerUrls() {
		// Each of the three lookups is checked for both platforms.
		assertEquals("https://tw.ad.adon.evrerio.com/api/webviewAdReq", g.a(Platform.TW));
		assertEquals("https://cn.ad.adon.evrerio.com/api/webviewAdReq", g.a(Platform.CN));
		assertEquals("https://tw.ad.adon.evrerio.com/api/webviewSdkError", g.b(Platform.TW));
		assertEquals("https://cn.ad.adon.evrerio.com/api/webviewSdkError", g.b(Platform.CN));
		assertEquals("https://tw.ad.adon.evrerio.com/api/webviewAdClick", g.c(Platform.TW));
		assertEquals("https://cn.ad.adon.evrerio.com/api/webviewAdClick", g.c(Platform.CN));
	}

	@Test
	public void handsEveryLocationCallbackToEveryListener() {
		i locations = i.a(RuntimeEnvironment.getApplication());
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		locations.a(first);
		locations.a(second);
		Location here = new Location("gps");
		locations.onLocationChanged(here);
		locations.onProviderDisabled("gps");
		locations.onProviderEnabled("network");
		locations.onStatusChanged("gps", 2, null);
		// Both recorders must see the four calls in the order sent; == checks that the same
		// Location object is passed on.
		for (Recorder r : new Recorder[] {first, second}) {
			assertEquals(Arrays.asList("changed", "disabled gps", "enabled network", "status gps 2"), r.calls);
			assertTrue(r.location == here);
		}
	}

	/**
	 * Compares objects by serialized content instead of equals.
	 */
	private static byte[] bytes(Serializable value) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ObjectOutputStream(out).writeObject(value);
		return out.toByteArray();
	}

	private static final class Recorder implements LocationListener {
		final List<String> calls = new ArrayList<String>();
		Location location;

		@Override
		public void onLocationChanged(Location location) {
			this.location = location;
			calls.add("changed");
		}

		@Override
		public void onProviderDisabled(String provider) {
			calls.add("disabled " + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			calls.add("enabled " + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			calls.add("status " + provider + " " + status);
		}
	}
}
