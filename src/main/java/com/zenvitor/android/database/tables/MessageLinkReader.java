package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.database.DatabasePath;

/**
 * Reads the local message columns of a row; null when the row has none (a left join without a
 * match). The pairs mirror GroupMessageStore's binder.
 */
class MessageLinkReader implements CursorReader<ChatMessageLocal> {
    private final MessageLinkTable table;

    MessageLinkReader(MessageLinkTable table) {
        this.table = table;
    }

    @Override
    public ChatMessageLocal read(Cursor cursor, DatabasePath path) {
        if (cursor.isNull(table.idColumn.index))
            return null;
        ChatMessageLocal message = new ChatMessageLocal(cursor.getInt(table.flagsColumn.index));
        // ChatMessageLocal keeps its row id in the field that setState writes and getId reads.
        message.setState(cursor.getInt(table.idColumn.index));
        message.setRetryCount(cursor.getInt(table.messageIdColumn.index));
        message.setKind(cursor.getInt(table.chatIdColumn.index));
        message.setRoomId(cursor.getInt(table.userIdColumn.index));
        message.setBody(cursor.getString(table.textColumn.index));
        message.setTitle(cursor.getString(table.dataColumn.index));
        message.setLength(cursor.getInt(table.typeColumn.index));
        message.setOrder(cursor.getInt(table.orderColumn.index));
        message.setSenderName(cursor.getString(table.dateColumn.index));
        message.setPriority(cursor.getInt(table.priorityColumn.index));
        message.setRank(cursor.getInt(table.numberColumn.index));
        return message;
    }
}
