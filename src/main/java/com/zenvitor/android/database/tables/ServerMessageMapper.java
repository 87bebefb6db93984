/*
 * Reads a cursor row as a ChatSession by mapping it to a ChatMessage through the shared
 * MessageCursorMapper and wrapping the result.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.servers.messages.ChatSession;

class ServerMessageMapper implements CursorReader {
    private final MessageCursorMapper messageMapper;

    public ServerMessageMapper(MessageCursorMapper messageMapper) {
        this.messageMapper = messageMapper;
    }

    /**
     * Because the message comes from the identity cache when one is present, two sessions built
     * for the same cached key wrap the same ChatMessage object.
     */
    public ChatSession readServerMessage(Cursor cursor, DatabasePath path) {
        ChatMessage msg = messageMapper.readMessage(cursor, path);
        return new ChatSession(msg);
    }

    @Override
    public Object read(Cursor cursor, DatabasePath path) {
        return readServerMessage(cursor, path);
    }
}
