package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

/**
 * Binds the thirteen values of ChatRoomDao.updateRoomQuery for one record: positions 1 to 12 fill
 * the SET list and 13 is the row id in WHERE.
 */
class FullRoomUpdateStatement<T extends MessageRecord> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.updateRoomQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        // Positions 1, 2, 4 and 12 feed MAX, so a value lower than the stored one leaves that
        // column unchanged. Positions 3, 6, 7 and 11 use bindString and must not be null.
        statement.bindLong(1, item.getLastReadId());
        statement.bindLong(2, item.getVersion());
        statement.bindString(3, item.getLanguage());
        statement.bindLong(4, item.getMessageCount());
        statement.bindLong(5, item.getLastMessageId());
        statement.bindString(6, item.getChatGuid());
        statement.bindString(7, item.getTag());
        statement.bindLong(8, item.getCount());
        statement.bindLong(9, item.getGroupCount());
        statement.bindLong(10, item.getMaxTime());
        statement.bindString(11, item.getSubtitle());
        statement.bindLong(12, item.getPosition());
        statement.bindLong(13, item.getId());
    }
}
