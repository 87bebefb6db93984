/*
 * Result states with codes 0 to 2.
 */
package com.zenvitor.android.model;

public enum PalsResultState {

	Completed(0),
	InProcess(1),
	NotJoined(2);

	PalsResultState(int code) {
		this.code = code;
	}

	/**
	 * Returns the state with a matching code; any other code, such as 3, throws
	 * IllegalArgumentException.
	 */
	public static PalsResultState fromCode(int code) {
		PalsResultState result = null;
		for (PalsResultState pr : values())
			if (pr.code == code) {
				result = pr;
				break;
			}
		if (result == null)
			throw new IllegalArgumentException("EPalsResultState - fromInt");
		return result;
	}

	public final int code;
}
