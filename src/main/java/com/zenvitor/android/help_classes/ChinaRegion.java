/*
 * Two regions, each with a fixed integer code, plus a lookup from code back to constant.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.model.Options;

@Options(sortable = false, cacheable = true)
public enum ChinaRegion {
	CHINA(0), OUTSIDE_CHINA(1);

	public final int code;

	private ChinaRegion(int code) {
		this.code = code;
	}

	/**
	 * Scans all constants. Any code other than 0 or 1 throws IllegalArgumentException instead of
	 * returning null.
	 */
	public static ChinaRegion fromCode(int code) {
		ChinaRegion chinaRegion = null;
		for (ChinaRegion item : values()) {
			if (item.code == code) {
				chinaRegion = item;
				break;
			}
		}
		if (chinaRegion == null)
			throw new IllegalArgumentException("ECurrentLocation - fromInt");
		return chinaRegion;
	}
	
}
