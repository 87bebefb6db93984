package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;

/**
 * Deletes the rows whose column equals each given value. The single parameter is at position 1.
 */
public class DeleteByColumnBinder extends RowBinder<Integer> {
    private final String tableName;
    private final ColumnDefinition column;

    public DeleteByColumnBinder(String tableName, ColumnDefinition column) {
        this.tableName = tableName;
        this.column = column;
    }

    @Override
    public String getSql() {
        return String.format("DELETE FROM %s WHERE %s=?", tableName, column.name);
    }

    @Override
    public void bind(Integer value, SQLiteStatement stmt) {
        stmt.bindLong(1, value);
    }
}
