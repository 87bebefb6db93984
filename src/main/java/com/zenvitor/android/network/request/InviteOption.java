package com.zenvitor.android.network.request;

/**
 * The kind of relation an invitation offers; the value is sent as "inviteOption".
 */
public enum InviteOption {
	PAL(1);

	private final int value;

	InviteOption(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
