/*
 * Auto-forward setting with stored codes 0 to 2. fromInt scans values and throws
 * IllegalArgumentException for any other code, such as 3.
 */
package com.zenvitor.android.model;

public enum AutoforwardType {
	DEFAULT(0),
	ALWAYSON(1),
	ALWAYSOFF(2);

	public final int value;

	AutoforwardType(int value) {
		this.value = value;
	}

	public static AutoforwardType fromInt(int type) {
		for (AutoforwardType item : AutoforwardType.values())
			if (item.value == type)
				return item;
		throw new IllegalArgumentException("EAutoforwardSettingsType - fromInt");
	}
}
