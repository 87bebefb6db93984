/*
 * Sets a member row's language: the language code goes to position 1, state as the room id to 2
 * and priority as the user id to 3. A null language code makes bindString throw.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.UserStatus;

class SettingsStatement<T extends UserStatus> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.updateSettingsQuery;
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        statement.bindString(1, item.getLngCode());
        statement.bindLong(2, item.getState());
        statement.bindLong(3, item.getPriority());
    }
}
