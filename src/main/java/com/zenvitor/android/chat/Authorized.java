package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.Message;

/**
 * A row backed by a stored message, whose state is saved when the chat closes.
 */
public interface Authorized {
	/**
	 * True when the message has a row in the local store.
	 */
	boolean isPersistent();
	Message getMessage();
}
