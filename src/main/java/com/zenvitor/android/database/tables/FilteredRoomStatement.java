/*
 * Inserts room rows only for records a predicate accepts, reusing RoomStatement's bindings for
 * those records.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.android.internal.util.Predicate;
import com.zenvitor.android.database.ConditionalRowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

class FilteredRoomStatement<T extends MessageRecord> extends ConditionalRowBinder<T> {


    private final Predicate<T> filter;
    private final RoomStatement<T> roomStatement = new RoomStatement<>();

    public FilteredRoomStatement(Predicate<T> filter) {
        this.filter = filter;
    }

    @Override
    public String getSql() {
        return ChatRoomDao.chatRoomTable.getInsertSql();
    }

    @Override
    public void setId(T group, int position) {
        // Stores the id it is given on the record.
        group.setId(position);
    }

    @Override
    public boolean bind(T item, SQLiteStatement statement) {
        // A rejected item is not bound at all, and false is returned for it.
        boolean needSave = filter.apply(item);
        if (needSave)
            roomStatement.bind(item, statement);
        return needSave;
    }
}
