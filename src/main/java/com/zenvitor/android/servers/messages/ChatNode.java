package com.zenvitor.android.servers.messages;

import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.chat.Countable;

/**
 * Pairs one message with its owning session and reads level and rank from that session.
 */
public class ChatNode implements Countable {
    private final ChatMessageLocal message;
    private final ChatSession session;

    public ChatNode(ChatSession session, ChatMessageLocal message) {
        this.message = message;
        this.session = session;
    }

    @Override
    public int getLimit() {
        // The Countable limit is the message id, not a number of items.
        return getMessageId();
    }

    public PhraseRecord getPayload(boolean assets) {
        return message.getPayload(assets);
    }

    @Override
    public int getCount() {
        return message.getSize();
    }

    @Override
    public String getLabel() {
        return message.getSenderName();
    }

    /**
     * Looks up this payload's dec_id among the session's records, which ChatSession keys by the
     * payload's dec_id.
     */
    public boolean hasRecord() {
        return session.findRecord(getPayload(false).getDecId()) != null;
    }

    public int getBaseLevel() {
        return session.getBaseLevel();
    }

    public int getRankValue() {
        return session.getRankValue();
    }

    public int getSourceId() {
        return message.getSourceId();
    }

    public int getMessageId() {
        return message.getMessageId();
    }
}
