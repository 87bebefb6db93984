/*
 * List item of a fixed view type carrying one chat entry for link rows, built by copying through
 * withAxEntry.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatItem;

public class AxLinkItem extends ListItem {
    private ChatItem axEntry;

    public AxLinkItem(int type) {
        super(type);
    }

    private AxLinkItem setAxEntry(ChatItem entry) {
        this.axEntry = entry;
        return this;
    }

    /**
     * Returns a fresh item of the same type holding the entry, leaving this instance untouched.
     */
    public AxLinkItem withAxEntry(ChatItem entry) {
        return new AxLinkItem(getType()).setAxEntry(entry);
    }

    public ChatItem getAxEntry() {
        return axEntry;
    }
}
