/*
 * Builds a SimpleItem from the first four result columns by position, so it fits only queries that
 * select _id, parent_id, sort_key and name in that order, as loadChildrenMap does.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.items.SimpleItem;

class ItemCursorMapper implements CursorReader {
    public NamedItem toItem(Cursor cursor, DatabasePath dbPath) {
        // dbPath is ignored and the last argument is null.
        return new SimpleItem(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getInt(2),
                cursor.getString(3),
                null);
    }

    @Override
    public Object read(Cursor cursor, DatabasePath dbPath) {
        return toItem(cursor, dbPath);
    }
}
