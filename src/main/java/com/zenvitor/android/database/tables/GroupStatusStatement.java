/*
 * Updates a member row's marker and last view: guid and last view id are bound first, then
 * position as the room id and index as the user id, in updateRoomUserQuery's order.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.ConversationEntry;

class GroupStatusStatement<T extends ConversationEntry> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.updateRoomUserQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        statement.bindString(1, item.getGuid());
        statement.bindLong(2, item.getLastViewId());
        statement.bindLong(3, item.getPosition());
        statement.bindLong(4, item.getIndex());
    }
}
