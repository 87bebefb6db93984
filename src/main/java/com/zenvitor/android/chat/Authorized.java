package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatSession;

/**
 * Pairs an authorization flag with a chat session.
 */
public interface Authorized {
	boolean isAuthorized();
	ChatSession getSession();
}
