/*
 * Row binder that deletes one row per item by its _id, in the table named at construction.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.RowBinder;

public class DeleteByIdBinder <T extends Identifiable> extends RowBinder<T> {
    private final String tableName;

    public DeleteByIdBinder(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getSql() {
        return String.format("DELETE FROM %s WHERE %s=?", tableName, "_id");
    }

    @Override
    public void bind(T item, SQLiteStatement stmt) {
        // SQLite parameters are 1-based, so the pre-increment binds the id to the first and only
        // placeholder.
        int index = 0;
        stmt.bindLong(++index, item.getId());
    }
}
