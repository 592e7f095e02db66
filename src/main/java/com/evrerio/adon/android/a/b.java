/*
 * Base64 encoding and decoding with the standard alphabet and '=' padding, sharing one static
 * lookup table. Encoding turns each 3 bytes into 4 characters. Decoding skips characters outside
 * the alphabet and returns null when the remaining count is not a multiple of four. Null or empty
 * input gives an empty result in both directions.
 */
package com.evrerio.adon.android.a;

import java.util.Arrays;

public final class b {

	private static final char[] ALPHABET;

	private static final int[]  ALPHABET_INDEX;

	static {

		ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

		// Maps a character code to its 6-bit value, or to -1 for characters the decoder skips; '='
		// is set to 0 so padding counts toward groups of four but adds no bits.
		ALPHABET_INDEX = new int[256];

		Arrays.fill(ALPHABET_INDEX, -1);

		for (int i = 0, length = ALPHABET.length; i < length; i++) {
			ALPHABET_INDEX[ALPHABET[i]] = i;
		}

		ALPHABET_INDEX['='] = 0;

	}

	private static char[] encodeToChars(byte[] data) {

		int length = 0;

		if (data != null) {

			length = data.length;

		}

		char[] chars = null;

		if (length != 0) {

			int evenLength = 3 * (length / 3);
			// Addition binds before the shift, so this is ((length - 1) / 3 + 1) * 4; for 5 bytes,
			// 2 groups give 8 characters.
			int charCount = (length - 1) / 3 + 1 << 2;
			chars = new char[charCount];
			int src = 0;
			int dst = 0;

			while (src < evenLength) {

				int bits = (0xff & data[(src++)]) << 16;
				bits |= (0xff & data[(src++)]) << 8;
				bits |= (0xff & data[(src++)]);
				chars[(dst++)] = ALPHABET[(bits >>> 18 & 0x3F)];
				chars[(dst++)] = ALPHABET[(bits >>> 12 & 0x3F)];
				chars[(dst++)] = ALPHABET[(bits >>> 6 & 0x3F)];
				chars[(dst++)] = ALPHABET[(bits & 0x3F)];

			}

			// one or two trailing bytes are padded with '='
			int left = length - evenLength;

			if (left > 0) {

				// The leftover bytes are packed into 18 bits; for bytes 65 and 66, bits is 66824,
				// giving indexes 16, 20 and 8, followed by one '='.
				int bits = (0xff & data[evenLength]) << 10;

				if (left == 2) {

					bits |= (0xff & data[length - 1]) << 2;

				}

				chars[(charCount - 4)] = ALPHABET[(bits >> 12)];
				chars[(charCount - 3)] = ALPHABET[(bits >>> 6 & 0x3F)];
				chars[(charCount - 2)] = (left == 2 ? ALPHABET[(bits & 0x3F)] : '=');
				chars[(charCount - 1)] = '=';

			}

		} else {

			chars = new char[0];

		}

		return chars;

	}

	public static final String a(byte[] data) {

		return new String(encodeToChars(data));

	}

	public static final byte[] a(String text) {

		int length = 0;

		if (text != null) {
			length = text.length();
		}

		byte[] bytes = null;

		if (length != 0) {

			int separatorCount = 0;
			int padCount = 0;

			// characters outside the alphabet are skipped
			for (int i = 0; i < length; i++) {

				if (ALPHABET_INDEX[text.charAt(i)] < 0) {
					separatorCount++;
				}

			}

			// Padding counts here because '=' maps to 0, so "QUI=" has 4 kept characters and
			// passes, while 3 kept characters would return null.
			if ((length - separatorCount) % 4 != 0) {
				bytes = null;
			} else {

				int end = length;

				while (end > 1) {

					if (ALPHABET_INDEX[text.charAt(--end)] > 0) {
						break;
					}
					if (text.charAt(end) == '=') {
						padCount++;
					}
				}

				// Each kept character carries 6 bits; for "QUI=" with one pad, 4 * 6 / 8 = 3,
				// minus 1, gives 2 bytes, 65 and 66.
				int byteCount = ((length - separatorCount) * 6 >> 3) - padCount;
				bytes = new byte[byteCount];

				for (int dst = 0, src = 0; dst < byteCount;) {

					int bits = 0;
					for (int j = 0; j < 4; j++) {

						int value = ALPHABET_INDEX[text.charAt(src++)];
						if (value >= 0) {
							bits |= value << 18 - j * 6;
						} else {
							// A skipped character does not fill a slot, so the same slot is
							// retried with the next character.
							j--;
						}

					}

					bytes[dst++] = ((byte) (bits >> 16));
					if (dst < byteCount) {

						bytes[dst++] = ((byte) (bits >> 8));

						if (dst < byteCount)
							bytes[dst++] = ((byte) bits);
					}
				}

			}
		} else {
			bytes = new byte[0];
		}

		return bytes;

	}

}
