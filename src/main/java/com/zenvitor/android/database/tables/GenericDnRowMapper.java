/*
 * Raw-typed cursor reader that builds the row through EntityReader.newDnEntry and returns it as
 * Object from read or cast to T from readGeneric.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.BaseReaderEntry;

class GenericDnRowMapper<T extends BaseReaderEntry> implements CursorReader {
    @Override
    public Object read(Cursor cursor, DatabasePath path) {
        return readGeneric(cursor, path);
    }

    public T readGeneric(Cursor cursor, DatabasePath path) {
        // Erasure makes this cast unchecked, so a mismatched T fails where the caller uses the
        // result, not here.
        return (T) EntityReader.newDnEntry(cursor, path);
    }
}
