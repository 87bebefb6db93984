/*
 * Help categories with fixed integer codes 0 to 4, which HelpEntry stores in JSON. fromCode scans
 * values() for a matching code and throws IllegalArgumentException for any other value.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.model.Options;

@Options(cacheable = true, sortable = false)
public enum HelpType {
	None(0),
	Native(1),
	Learning(2),
	Phrasebook(3),
	Translate(4);

	private final int code;

	private HelpType(int code) {
		this.code = code;
	}

	public static HelpType fromCode(Integer code) {
		for (HelpType k : HelpType.values()) {
			if (k.getCode() == code) {
				return k;
			}
		}

		throw new IllegalArgumentException("EGender - fromInt");
	}

	public int getCode() {
		return code;
	}
}
