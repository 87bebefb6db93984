package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

/**
 * Inserts a full chat room row. Getter and column names differ, so each pairing here must mirror
 * the reads in RoomMapper or values come back in the wrong fields.
 */
class RoomStatement<T extends MessageRecord> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.chatRoomTable.getInsertSql();
    }

    @Override
    public void setRowId(T group, int position) {
        // The new row id is stored on the record; FullRoomUpdateStatement and RoomCountStatement
        // later match rows by getId.
        group.setId(position);
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        ChatRoomDao.chatRoomTable.chatId.bindString(statement, item.getName());
        ChatRoomDao.chatRoomTable.lastRead.bindLong(statement, item.getSenderId());
        ChatRoomDao.chatRoomTable.type.bindLong(statement, item.getTime());
        ChatRoomDao.chatRoomTable.typeArg.bindString(statement, item.getText());
        ChatRoomDao.chatRoomTable.state.bindLong(statement, item.getRole());
        ChatRoomDao.chatRoomTable.parentId.bindLong(statement, item.getUnread());
        ChatRoomDao.chatRoomTable.version.bindString(statement, item.getUserName());
        ChatRoomDao.chatRoomTable.date.bindString(statement, item.getAvatar());
        ChatRoomDao.chatRoomTable.data.bindString(statement, item.getLanguage());
        ChatRoomDao.chatRoomTable.chatGuid.bindString(statement, item.getPhone());
        ChatRoomDao.chatRoomTable.lastView.bindLong(statement, item.getChatType());
        ChatRoomDao.chatRoomTable.lpi.bindLong(statement, item.getFlags());
        ChatRoomDao.chatRoomTable.language.bindString(statement, item.getNickname());
        ChatRoomDao.chatRoomTable.firstMsgNumber.bindLong(statement, item.getCount());
        ChatRoomDao.chatRoomTable.lastMsgNumber.bindLong(statement, item.getWidth());
        ChatRoomDao.chatRoomTable.lastMsgId.bindLong(statement, item.getHeight());
        ChatRoomDao.chatRoomTable.lastMsgTime.bindString(statement, item.getTag());
        ChatRoomDao.chatRoomTable.lastSeenMsgNumber.bindLong(statement, item.getIndex());
        ChatRoomDao.chatRoomTable.lastSeenMsgTime.bindString(statement, item.getLabel());
        ChatRoomDao.chatRoomTable.deletedToMsgNumber.bindLong(statement, item.getPosition());
    }
}
