/*
 * Maps the integer type codes of help items to enum constants.
 */
package com.zenvitor.android.help_classes;

public enum HelpItemType {
	NORMAL(	    0),
	IMPORTANT(	1),
	UPDATE(		2);
	
	public final int code;
	
	private HelpItemType(int val) {
		code = val;
	}
	
	/**
	 * Linear search. Codes outside 0 to 2 throw IllegalArgumentException, so a caller wanting a
	 * default must supply it, as HelpItem does with 0 when the key is absent.
	 */
	public static HelpItemType fromCode(int val) {
		HelpItemType type = null;
		for (HelpItemType item : HelpItemType.values()) {
			if(item.code == val) {
				type = item;
				break;
			}
		}
		
		if (type == null)
			throw new IllegalArgumentException("EType - fromInt");

		return type;
	}
}
