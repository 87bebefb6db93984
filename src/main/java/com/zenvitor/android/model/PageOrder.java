/*
 * Reads a file item's title and order from its basic extras, defaulting to an empty title and
 * BEFORE.
 */
package com.zenvitor.android.model;

import android.text.TextUtils;

public class PageOrder {
	public static Timing defaultOrder() {
		return Timing.BEFORE;
	}
	
	public static Timing parseOrder(String val) {
		if (TextUtils.isEmpty(val)) {
			return defaultOrder();
		}
		// The value is a Timing ordinal; "0" gives the first constant, text throws
		// NumberFormatException, and an out-of-range number throws ArrayIndexOutOfBoundsException.
		int idx = Integer.parseInt(val);
		return Timing.values()[idx];
	}
	
	public static String getTitle(FileItem itm) {
		return itm.getExtrasBasicOr("title", emptyTitle()); 
	}
	
	public static Timing getOrderOf(FileItem itm) {
		String val = itm.getExtrasBasicOr("plordr", (String)null);
		return val == null ? defaultOrder() : parseOrder(val);
	}
	
	public static String emptyTitle() {
		return ""; 
	}
}
