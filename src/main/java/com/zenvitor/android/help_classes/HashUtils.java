/*
 * Offers an email format check against Android's built-in address pattern and a SHA-1 digest of a
 * string, rendered as lowercase hex by the private toHex helper.
 */
package com.zenvitor.android.help_classes;

import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	private static String toHex(byte[] bytes) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			// Takes the high nibble on the first pass and the low nibble on the second; for
			// example byte 0xA5 appends 'a' and then '5'.
			int value = (bytes[i] >>> 4) & 0x0f;
			for (int j = 0; j < 2; ++j) {
				if (value >= 0 && value <= 9) {
					buffer.append((char) (value + '0'));
				} else {
					buffer.append((char) ((value - 10) + 'a'));
				}

				value = bytes[i] & 0x0f;
			}
		}
		return buffer.toString();
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String sha1(String message)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 maps each char to one byte, so message.length() equals the byte count; the
		// 20-byte digest becomes 40 hex characters.
		messageDigest.update(message.getBytes("iso-8859-1"), 0, message.length());
		byte[] sha1hash = messageDigest.digest();
		return toHex(sha1hash);
	}
	
}
