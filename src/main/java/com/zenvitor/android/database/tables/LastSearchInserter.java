/*
 * Binds one Record into the last-searches insert: the record's version goes to search_place and
 * its name to search_text, through the column objects' bind helpers.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.Record;
import com.zenvitor.android.database.RowBinder;

public class LastSearchInserter extends RowBinder<Record> {
    protected LastSearchInserter() {}

    @Override
    public String getSql() {
        return LastSearchesDao.table.getInsertSql();
    }

    @Override
    public void bind(Record item, SQLiteStatement stmt) {
        LastSearchesDao.table.searchPlaceColumn.bindInt(stmt, item.getVersion());
        LastSearchesDao.table.searchTextColumn.bindString(stmt, item.getName());
    }
}
