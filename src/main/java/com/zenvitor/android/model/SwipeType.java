/*
 * Swipe types with codes 0 and 1.
 */
package com.zenvitor.android.model;

public enum SwipeType {
	OneFinger(0),
	TwoFingers(1);

	SwipeType(int code){
		this.code = code;
	}

	/**
	 * Returns the type whose code matches; any code other than 0 or 1 throws
	 * IllegalArgumentException.
	 */
	public static SwipeType fromCode(int code) {
		SwipeType result = null;
		for (SwipeType stype : SwipeType.values())
			if (stype.code == code) {
				result = stype;
				break;
			}
		if (result == null)
			throw new IllegalArgumentException( "EPresentationSwipeType - fromInt");
		return result;
	}

	public final int code;
}
