/*
 * Base for message items whose viewer is a TextResultListener; each subclass supplies a label.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatManager;

public abstract class BaseMessageItem extends SessionMessageItem<TextResultListener> implements ExtendedItem {

	public BaseMessageItem(boolean outgoing, ChatManager client) {
		super(outgoing, client);
	}
	
	public abstract String getLabel();
}
