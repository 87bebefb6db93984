/*
 * Deletes rows from UserDao's table whose user_id equals the session's getMemberA value, bound as
 * a string to the only placeholder; it works for any Session subtype.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.session.Session;

public class SessionDeleteBinder<T extends Session> extends RowBinder<T> {
    protected SessionDeleteBinder() {}

    @Override
    public String getSql() {
        return String.format("DELETE FROM %s WHERE %s=?", UserDao.table.getTableName(), UserDao.table.userIdColumn);
    }

    @Override
    public void bind(T value, SQLiteStatement statement) {
        statement.bindString(1, value.getMemberA());
    }
}
