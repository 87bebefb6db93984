/*
 * Writes a record's created time into the date column of its room row, matching by id, so no row
 * is removed. A null created time makes bindString throw.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

class RoomDeleteStatement<T extends MessageRecord> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.updateRoomStatusQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        statement.bindString(1, item.getCreatedTime());
        statement.bindLong(2, item.getId());
    }
}
