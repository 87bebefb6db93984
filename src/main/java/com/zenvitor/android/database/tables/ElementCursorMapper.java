/*
 * Lets the element queries map rows through the CursorReader interface: read forwards to
 * readEntry, and readEntry forwards to ElementDao.readElement.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.ReaderEntry;

class ElementCursorMapper implements CursorReader<ReaderEntry> {

    public ReaderEntry readEntry(Cursor cursor, DatabasePath config) {
        return ElementDao.readElement(cursor, config);
    }

    @Override
    public ReaderEntry read(Cursor cursor, DatabasePath config) {
        return readEntry(cursor, config);
    }
}
