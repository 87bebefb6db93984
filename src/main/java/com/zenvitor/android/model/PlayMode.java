/*
 * Play modes whose code is the ordinal, 0 to 4, except CUSTOM, fixed at 128.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum PlayMode {
	SPECIFIC,
	RANDOM,
	RANDOM_ONCE,
	MIXED,
	RANDOM_PART,
	CUSTOM(128);

	public final int code;

	PlayMode() {
		this.code = ordinal();
	}
	PlayMode(int code) {
		this.code = code;
	}
}
