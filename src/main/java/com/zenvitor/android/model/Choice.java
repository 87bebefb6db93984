/*
 * Two choice modes numbered from 1: MANUAL is 1 and AUTO is 2.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum Choice {
	MANUAL,
	AUTO;

	public final int number;
	Choice() {
		number = ordinal() + 1;
	}
}
