/*
 * Tutorial kinds, each carrying the integer code sent as the "type" parameter.
 */
package com.zenvitor.android.network.request;

public enum TutorialType {
	TUTORIAL(1),
	
	TUTORIAL_LANGUAGE(2);
	
	private final int value;
	
	TutorialType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}

}
