package com.zenvitor.android.servers.messages;

import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.model.message.ChatMessage;

/**
 * Every getter delegates on each call: counts come from the session, and the sender name comes
 * from the message.
 */
class ItemInfoAdapter implements Countable {
    final ChatSession2 source;
    final ChatMessage info;
    final ChatManager owner;

    ItemInfoAdapter(ChatManager owner, ChatSession2 source, ChatMessage info) {
        this.owner = owner;
        this.source = source;
        this.info = info;
    }

    @Override
    public int getSessionCount() {
        return source.getSessionCount();
    }

    @Override
    public int getGroupCount() {
        return source.getGroupCount();
    }

    @Override
    public String getSenderName() {
        return info.getSenderName();
    }
}
