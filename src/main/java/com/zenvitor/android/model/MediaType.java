/*
 * Media kinds as bit values, with MIXED holding both bits (3), and conversions between sets and
 * bit masks.
 */
package com.zenvitor.android.model;

import java.util.EnumSet;

@Options(sortable = true, cacheable = false)
public enum MediaType {
	NONE(0),
	PICTURES(1),
	VIDEO(2),
	MIXED(PICTURES.bits | VIDEO.bits);
	
	public final int bits;
	
	private MediaType(int bits) {
		this.bits = bits;
	}
	
	public static int toBits(EnumSet<MediaType> types) {
		int bits = 0;
		for(MediaType elem : types)  {
			bits |= elem.bits;  
		}
		return bits;
	}
	
	public static EnumSet<MediaType> fromBits(int bits) {
		EnumSet<MediaType> result = EnumSet.of(NONE);
		for(MediaType elem : values())  {
			// MIXED overlaps either bit, so fromBits(1) gives NONE, PICTURES and MIXED.
			if ((elem.bits & bits) > 0) {
				result.add(elem);
			}
		}
		return result;
	}
	
}
