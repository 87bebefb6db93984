/*
 * Turns a last-searches row into a SimpleRecord, reading each column at the index defined in
 * LastSearchesDao.table.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.SimpleRecord;

class LastSearchCursorMapper implements CursorReader {
    public SimpleRecord toLastSearch(Cursor cursor, DatabasePath dbPath) {
        SimpleRecord lastSearch = new SimpleRecord();
        lastSearch.setId(cursor.getInt(LastSearchesDao.table.idColumn.index));
        lastSearch.setName(cursor.getString(LastSearchesDao.table.searchTextColumn.index));
        // The search place is carried in the record's version field, matching how
        // LastSearchInserter writes it.
        lastSearch.setVersion(cursor.getInt(LastSearchesDao.table.searchPlaceColumn.index));
        return lastSearch;
    }

    @Override
    public Object read(Cursor cursor, DatabasePath dbPath) {
        return toLastSearch(cursor, dbPath);
    }
}
