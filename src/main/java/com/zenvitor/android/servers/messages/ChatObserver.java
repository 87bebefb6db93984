/*
 * Chat-list callbacks with empty defaults, so subclasses override only what they need; EMPTY does
 * nothing.
 */
package com.zenvitor.android.servers.messages;

import java.util.List;

public abstract class ChatObserver {
    public static final ChatObserver EMPTY = new NullChatObserver();

    public void onItems(List<ChatItem> items, boolean reload) { }

    public void onCount(int count) { }

    public void onChanged() { }
}
