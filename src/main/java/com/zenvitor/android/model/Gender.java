/*
 * Genders with codes 0 to 2, convertible from a code and to its decimal string.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.help_classes.AppLog;

@EnumInfo(bitFlags = false, numbered = true)
public enum Gender {

	NONE(0),
	MALE(1),
	FEMALE(2);

	private final int code;
	Gender(int code) {
		this.code = code;
	}

	/**
	 * An unknown code, such as 5, is logged and mapped to NONE instead of throwing.
	 */
	public static Gender fromCode(int code) {
		Gender result = null;
		for (Gender g : values())
			if (g.getCode() == code) {
				result = g;
				break;
			}
		if (result == null) {
			AppLog.logMessage(String.format("Wrong gender - %s ", code));
			result = NONE;
		}
		return result;
	}

	public int getCode() {
		return code;
	}

	public String getCodeString() {
		return String.valueOf(getCode());
	}
}
