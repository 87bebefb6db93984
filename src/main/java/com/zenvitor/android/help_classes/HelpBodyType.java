/*
 * Maps the integer has_body codes of help items to enum constants.
 */
package com.zenvitor.android.help_classes;

public enum HelpBodyType {
	NO(	0),
	YES(1),
	LINK(2);
	
	public final int code;
	
	private HelpBodyType(int val) {
		code = val;
	}
	
	/**
	 * Linear search over values(). Any code other than 0, 1 or 2 throws IllegalArgumentException
	 * instead of returning null.
	 */
	public static HelpBodyType fromCode(int code) {
		HelpBodyType type = null;
		for (HelpBodyType item : HelpBodyType.values()) {
			if (item.code == code) {
				type = item;
				break;
			}
		}
		
		if (type == null)
			throw new IllegalArgumentException("EBodyType - fromInt");

		return type;
	}
}
