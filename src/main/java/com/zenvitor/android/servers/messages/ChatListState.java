/*
 * Extends ChatObserver so that count and item updates, once the superclass has handled them, also
 * call onChanged.
 */
package com.zenvitor.android.servers.messages;

import java.util.List;

public class ChatListState extends ChatObserver {
    @Override
    public void onCount(int count) {
        super.onCount(count);
        onChanged();
    }

    @Override
    public void onItems(List<ChatItem> items, boolean moved) {
        super.onItems(items, moved);
        onChanged();
    }
}
