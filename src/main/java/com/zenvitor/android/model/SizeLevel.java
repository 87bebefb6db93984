/*
 * Ten size levels numbered 1 to 10, each number being its ordinal plus one.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum SizeLevel {
	SIZE_1,
	SIZE_2,
	SIZE_3,
	SIZE_4,
	SIZE_5,
	SIZE_6,
	SIZE_7,
	SIZE_8,
	SIZE_9,
	SIZE_10;

	public final int number;
	SizeLevel() {
		number = ordinal() + 1;
	}
}
