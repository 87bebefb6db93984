/*
 * Turns the current cursor row into a ChatMessage and shares instances through MessageDao's
 * identity cache, so a row whose id is already cached yields the existing object. The public read
 * method delegates to readMessage, and ServerMessageMapper calls readMessage directly.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.database.DatabasePath;

class MessageCursorMapper extends CursorMapper<ChatMessage> {

    public ChatMessage readMessage(Cursor cursor, DatabasePath path) {
        // The id column value is both the cache lookup key and the value later passed to setState.
        int state = getInt(cursor, MessageDao.messageTable.idColumn);
        // Reuse an already loaded instance when the cache holds one
        ChatMessage msg = MessageDao.identityCache.get(state);
        // On a cache hit no other column is read, so a cached object keeps the values it had when
        // it was first mapped.
        if(msg == null) {
            msg = new ChatMessage();
            msg.setState(state);
            msg.setRoomId(getInt(cursor, MessageDao.messageTable.userId));
            msg.setKind(getInt(cursor, MessageDao.messageTable.chatId));
            msg.setPriority(getInt(cursor, MessageDao.messageTable.primaryType));
            msg.setExtraFlags(getInt(cursor, MessageDao.messageTable.secondaryType));
            msg.setSourceId(getInt(cursor, MessageDao.messageTable.tertiaryType));
            msg.setLength(getInt(cursor, MessageDao.messageTable.state));
            msg.setTimestampText(getString(cursor, MessageDao.messageTable.date));

            msg.setJsonString(getString(cursor, MessageDao.messageTable.data));

            msg.setRetryCount(getInt(cursor, MessageDao.messageTable.messageId));
            msg.setContentText(getString(cursor, MessageDao.messageTable.text));
            msg.setPageIndex(getInt(cursor, MessageDao.messageTable.role));
            msg.setTitle(getString(cursor, MessageDao.messageTable.guid));
            msg.setOrder(getInt(cursor, MessageDao.messageTable.status));
            msg.setRank(getInt(cursor, MessageDao.messageTable.messageNumber));
            msg.setGroupId(getInt(cursor, MessageDao.messageTable.version));

            // The new object is stored under its getId value, so later lookups with that key
            // return this instance instead of building another.
            MessageDao.identityCache.put(msg.getId(), msg);
        }
        return msg;
    }

    @Override
    public ChatMessage read(Cursor cursor, DatabasePath path) {
        return readMessage(cursor, path);
    }
}
