/*
 * Deletes room rows by room key, binding one key per execution. ChatRoomDao.deleteByKeys clears
 * the cache for those keys first.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;

public class DeleteKeysStatement extends RowBinder<String> {

    protected DeleteKeysStatement() {
    }

    @Override
    public String getSql() {
        return String.format("DELETE FROM %s WHERE %s=?", ChatRoomDao.chatRoomTable.getTableName(), ChatRoomDao.chatRoomTable.chatId);
    }

    @Override
    public void bind(String item, SQLiteStatement statement) {
        // A key with no matching row deletes nothing.
        statement.bindString(1, item);
    }
}
