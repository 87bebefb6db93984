/*
 * Base for row readers that read a string or an int at a ColumnDefinition's index instead of a
 * hard-coded cursor position.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

public abstract class CursorMapper<T> implements CursorReader<T> {

    protected static String getString(Cursor cursor, ColumnDefinition column) {
        return cursor.getString(column.index);
    }

    protected static int getInt(Cursor cursor, ColumnDefinition column) {
        return cursor.getInt(column.index);
    }
}
