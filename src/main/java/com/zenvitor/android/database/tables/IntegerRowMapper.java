/*
 * Reader for single-value queries that returns column 0 of the current row as an Integer, so the
 * integer must be the first selected column; the protected constructor limits creation to this
 * package and subclasses.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;

public class IntegerRowMapper implements CursorReader<Integer> {
    protected IntegerRowMapper() {}

    @Override
    public Integer read(Cursor cursor, DatabasePath path) {
        return readInteger(cursor, path);
    }

    public Integer readInteger(Cursor cursor, DatabasePath path) {
        return cursor.getInt(0);
    }
}
