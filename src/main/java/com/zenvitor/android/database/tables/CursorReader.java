/*
 * Maps the current cursor row to one object of type T.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;

public interface CursorReader<T> {
	T read(Cursor row, DatabasePath columns);
}
