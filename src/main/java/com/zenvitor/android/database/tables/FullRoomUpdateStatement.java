package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

class FullRoomUpdateStatement<T extends MessageRecord> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.updateRoomQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        // Positions follow updateRoomQuery. The MAX-guarded values sit at 1, 2, 4 and 12, and the
        // row id comes last for the WHERE clause.
        statement.bindLong(1, item.getSenderId());
        statement.bindLong(2, item.getChatType());
        statement.bindString(3, item.getLanguage());
        statement.bindLong(4, item.getFlags());
        statement.bindLong(5, item.getHeight());
        statement.bindString(6, item.getPhone());
        statement.bindString(7, item.getTag());
        statement.bindLong(8, item.getCount());
        statement.bindLong(9, item.getWidth());
        statement.bindLong(10, item.getIndex());
        statement.bindString(11, item.getLabel());
        statement.bindLong(12, item.getPosition());
        statement.bindLong(13, item.getId());
    }
}
