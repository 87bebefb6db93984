/*
 * Cursor reader that builds a BaseReaderEntry from the current row by delegating to
 * EntityReader.newDnEntry; read exists for the CursorReader interface and returns exactly what
 * readDn returns.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.BaseReaderEntry;
import com.zenvitor.android.model.builder.WordGameBuilder;

class DnRowMapper implements CursorReader<BaseReaderEntry> {
    private final WordGameBuilder mapper = new WordGameBuilder();

    @Override
    public BaseReaderEntry read(Cursor cursor, DatabasePath path) {
        return readDn(cursor, path);
    }

    public BaseReaderEntry readDn(Cursor cursor, DatabasePath path) {
        return EntityReader.newDnEntry(cursor, path);
    }
}
