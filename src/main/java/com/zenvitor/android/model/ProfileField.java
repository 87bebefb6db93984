/*
 * Profile fields with a private numeric value, read through getValue, that equals each constant's
 * ordinal.
 */
package com.zenvitor.android.model;

public enum ProfileField {
	NONE(0),
	INTEREST(1),
	PERSONAL_DESCRIPTIONS(2),
	AGE_GROUP(3),
	LAST_SEEN_GROUP(4);

	private final int _value;

	ProfileField(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}
}
