/*
 * Device classes on distinct power-of-two bits that combine into one mask with OR.
 */
package com.zenvitor.android.model;

@EnumMeta(flags = false, exclusive = true)
public enum DeviceType {
	PHONE(1),
	PHONE_HD(2),
	TABLET(4),
	TABLET_HD(8);

	public final int flag;

	DeviceType(int flag) {
		this.flag = flag;
	}
}
