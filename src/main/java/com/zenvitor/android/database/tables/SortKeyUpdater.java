/*
 * Row binder that rewrites one item's sort_key, matched by _id, in the table named at
 * construction.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.NamedItem;

public class SortKeyUpdater <V extends NamedItem> extends RowBinder<V> {
    private final String tableName;

    public SortKeyUpdater(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getSql() {
        return String.format("UPDATE %s SET %s=? WHERE %s=?", tableName,
                "sort_key",
                "_id");
    }

    @Override
    public void bind(V item, SQLiteStatement stmt) {
        // Binding order must follow the SQL: the sort key goes to parameter 1 and the id to
        // parameter 2.
        int index = 0;
        stmt.bindLong(++index, item.getSortKey());
        stmt.bindLong(++index, item.getId());
    }
}
