/*
 * Message status constants. The code here defines only their names and ordinal order.
 */
package com.zenvitor.android.model;

public enum MessageStatus {
	NONE,
	SEND_PROGRESS,
	NOT_DELIVERED,
	SENT,
	READ,
	AUDIO_NEW,
	AUDIO_PLAYED;
}
