/*
 * Writes Message objects as new rows of the message table. getSql supplies the statement text,
 * bind fills the fifteen column parameters from the message's getters, and setId stores an id it
 * is handed into the message.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.Message;

/**
 * Binds a Message into the message table's insert-or-ignore statement. Each parameter position
 * comes from the column's index, so the order of the bind calls does not matter.
 */
class MessageInsertAdapter<T extends Message> extends RowBinder<T> {
    /**
     * The statement text comes from the shared table definition, so its parameter positions line
     * up with the column indexes used in bind.
     */
    @Override
    public String getSql() {
        return MessageDao.messageTable.getInsertOrIgnoreSql();
    }

    /**
     * The id goes through setState, the same setter the cursor mapper uses for the id column, so
     * written and read messages keep the id in the same field.
     */
    @Override
    public void setId(Message message, int id) {
        message.setState(id);
    }

    /**
     * SQLiteStatement.bindString throws on a null value, so getBody, getTitle, getSenderName and
     * getUrl must return non-null strings before a message is written.
     */
    @Override
    public void bind(T message, SQLiteStatement statement) {
        statement.bindLong(MessageDao.messageTable.messageId.index, message.getRetryCount());
        statement.bindLong(MessageDao.messageTable.userId.index, message.getRoomId());
        statement.bindLong(MessageDao.messageTable.chatId.index, message.getKind());
        statement.bindString(MessageDao.messageTable.text.index, message.getBody());
        statement.bindString(MessageDao.messageTable.data.index, message.getTitle());
        statement.bindLong(MessageDao.messageTable.primaryType.index, message.getLength());
        statement.bindLong(MessageDao.messageTable.secondaryType.index, message.getFlags());
        statement.bindLong(MessageDao.messageTable.tertiaryType.index, message.getOrder());
        statement.bindString(MessageDao.messageTable.date.index, message.getSenderName());
        statement.bindLong(MessageDao.messageTable.state.index, message.getStatus());
        statement.bindLong(MessageDao.messageTable.role.index, message.getPriority());
        statement.bindString(MessageDao.messageTable.guid.index, message.getUrl());
        statement.bindLong(MessageDao.messageTable.status.index, message.getWidth());
        statement.bindLong(MessageDao.messageTable.messageNumber.index, message.getSize());
        statement.bindLong(MessageDao.messageTable.version.index, message.getHeight());
    }
}
