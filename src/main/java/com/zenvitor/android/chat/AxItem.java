/*
 * List item of a fixed view type that can carry one chat entry, built by copying through
 * withAxEntry.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatItem;

public class AxItem extends ListItem {
    private ChatItem axEntry;

    public AxItem(int type) {
        super(type);
    }

    private AxItem setAxEntry(ChatItem item) {
        this.axEntry = item;
        return this;
    }

    /**
     * Builds a new item with this item's type and the given entry; this instance keeps its own
     * entry unchanged.
     */
    public AxItem withAxEntry(ChatItem item) {
        return new AxItem(getType()).setAxEntry(item);
    }

    public ChatItem getAxEntry() {
        return axEntry;
    }
}
