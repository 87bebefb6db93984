/*
 * Writes changed Message objects back to their rows. getSql supplies the table's update statement,
 * and bind fills the fifteen column parameters followed by the row id. It binds the same getters
 * to the same columns as the insert adapter, so a field change in one needs the same change in the
 * other.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.Message;

class MessageUpdateAdapter<T extends Message> extends RowBinder<T> {
    @Override
    public String getSql() {
        return MessageDao.messageTable.getUpdateSql();
    }

    /**
     * As with inserts, bindString throws on null, so the four string getters must return values.
     * The message's getId must also hold the id of the row being updated.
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
        // The row id is bound to the last parameter of the update statement
        statement.bindLong(MessageDao.messageTable.getColumnCount(), message.getId());
    }
}
