/*
 * Inserts one member row per ChatMemberInfo, binding each field at the index of its own column in
 * the member table, so the order of the bind calls is free.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.chat.message.ChatMemberInfo;
import com.zenvitor.android.database.RowBinder;

class ChatRoomUserStatement<T extends ChatMemberInfo> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.chatRoomUserTable.getInsertSql();
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        statement.bindLong(ChatRoomDao.chatRoomUserTable.chatId.index, item.chatId);
        statement.bindLong(ChatRoomDao.chatRoomUserTable.userId.index, item.userId);
        // bindString throws IllegalArgumentException on null, so data, language, marker and
        // userGlobalId must be set before the insert.
        statement.bindString(ChatRoomDao.chatRoomUserTable.data.index, item.data);
        statement.bindLong(ChatRoomDao.chatRoomUserTable.state.index, item.state);
        statement.bindLong(ChatRoomDao.chatRoomUserTable.type.index, item.type);
        statement.bindString(ChatRoomDao.chatRoomUserTable.language.index, item.language);
        statement.bindLong(ChatRoomDao.chatRoomUserTable.lastView.index, item.lastView);
        statement.bindString(ChatRoomDao.chatRoomUserTable.marker.index, item.marker);
        statement.bindString(ChatRoomDao.chatRoomUserTable.userGlobalId.index, item.userGlobalId);
    }

    @Override
    public void setId(T item, int id) {
        // Stores the id it receives on the member record.
        item.id = id;
    }

}
