/*
 * Binds the key string as the new language and the order number as the user id, so all member rows
 * of that user change.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;

class KeyStatement<T extends RecordKey> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.updateKeysQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        statement.bindString(1, item.getKey());
        statement.bindLong(2, item.getOrder());
    }
}
