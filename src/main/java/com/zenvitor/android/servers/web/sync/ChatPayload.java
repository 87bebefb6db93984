/*
 * Pairs a chat with its conversation snapshot and extras as the element type returned by
 * ChatDataProcessor.processMessages; the constructor stores the given references in final fields.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Bundle;

import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;

public class ChatPayload {
    public final ChatRoom chat;
    public final Bundle extras;
    public final ConversationSnapshot chatInfo;

    public ChatPayload(ChatRoom chat, ConversationSnapshot chatInfo, Bundle extras) {
        this.chat = chat;
        this.extras = extras;
        this.chatInfo = chatInfo;
    }
}
