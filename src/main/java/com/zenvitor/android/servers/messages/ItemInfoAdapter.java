/*
 * Presents a chat room and one of its messages as a Countable: the limit is the room's last
 * message id, the count is its group count and the label is the message's sender name.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.chat.message.ChatMessage;

class ItemInfoAdapter implements Countable {
    final ChatRoom source;
    final ChatMessage info;
    final ChatManager owner;

    ItemInfoAdapter(ChatManager owner, ChatRoom source, ChatMessage info) {
        this.owner = owner;
        this.source = source;
        this.info = info;
    }

    @Override
    public int getLimit() {
        return source.getLastMessageId();
    }

    @Override
    public int getCount() {
        return source.getGroupCount();
    }

    @Override
    public String getLabel() {
        return info.getSenderName();
    }
}
