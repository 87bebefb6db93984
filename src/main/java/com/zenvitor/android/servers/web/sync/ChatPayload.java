package com.zenvitor.android.servers.web.sync;

import android.os.Bundle;

import com.zenvitor.android.servers.messages.ChatSession2;
import com.zenvitor.android.servers.messages.ConversationSnapshot;

/**
 * Pairs a chat with its snapshot and the extras to send about it.
 */
public class ChatPayload {
    public final ChatSession2 chat;
    public final Bundle extras;
    public final ConversationSnapshot chatInfo;

    public ChatPayload(ChatSession2 chat, ConversationSnapshot chatInfo, Bundle extras) {
        this.chat = chat;
        this.extras = extras;
        this.chatInfo = chatInfo;
    }
}
