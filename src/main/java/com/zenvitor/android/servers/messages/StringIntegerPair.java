/*
 * Immutable holder pairing a string key with an Integer value that may be null.
 */
package com.zenvitor.android.servers.messages;

public class StringIntegerPair {
	public final String key;
	public final Integer value;

	public StringIntegerPair(String key, Integer value) {
	    this.key = key;
	    this.value = value;
	}
}
