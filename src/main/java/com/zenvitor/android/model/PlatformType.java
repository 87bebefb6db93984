/*
 * Platform constants numbered 0 to 3 in sequence, with ALL as 0.
 */
package com.zenvitor.android.model;

@EnumMeta(flags = false, exclusive = true)
public enum PlatformType {
	ALL(0),
	ANDROID(1),
	IOS(2),
	WEB(3);

	public final int flag;

	PlatformType(int flag) {
		this.flag = flag;
	}
}
