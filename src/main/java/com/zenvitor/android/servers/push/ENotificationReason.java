/*
 * Lists the reasons a notification can carry, with NONE treated as the empty reason.
 */
package com.zenvitor.android.servers.push;

public enum ENotificationReason {
	NONE,
	MESSAGE_NEW,
	MESSAGE_NEW_SILENT,
	MESSAGE_DELETED;
	
	public boolean isEmpty() {
		return this == NONE;
	}
}
