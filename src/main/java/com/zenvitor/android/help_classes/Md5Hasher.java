/*
 * Hashes byte arrays with MD5 into hex, reusing one MessageDigest that each call resets, so an
 * instance is not for concurrent use.
 */
package com.zenvitor.android.help_classes;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
	private final MessageDigest digest;
	
	public Md5Hasher() throws NoSuchAlgorithmException {
		digest = MessageDigest.getInstance("MD5");
	}

	public String hash(byte[] input) {
		digest.reset();
		digest.update(input, 0, input.length);
		byte[] result = digest.digest();
		// Gives unsigned hex without leading zeros, so a digest that starts with zero bits has
		// fewer than 32 characters.
		return new BigInteger(1, result).toString(16);
	}


}
