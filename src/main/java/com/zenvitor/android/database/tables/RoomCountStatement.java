/*
 * Writes a record's flags into its room row's state column, matching by id. Other columns and the
 * cached room are not touched.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

class RoomCountStatement<T extends MessageRecord> extends RowBinder<T> {
    @Override
    public String getSql() {
        return ChatRoomDao.updateRoomCountQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        statement.bindLong(1, item.getFlags());
        statement.bindLong(2, item.getId());
    }
}
