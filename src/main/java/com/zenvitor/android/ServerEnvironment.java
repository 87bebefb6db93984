/*
 * Server environments. The codes differ from declaration order, so read value, not ordinal().
 */
package com.zenvitor.android;

public enum ServerEnvironment {
	NONE(0),
	PRODUCTION(2),
	BETA(3),
	LIVE(1);

	public final int value;
	ServerEnvironment(int value) {
		this.value = value;
	}

}
