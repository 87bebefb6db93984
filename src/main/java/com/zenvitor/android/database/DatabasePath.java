/*
 * Names a database file and a directory path; DatabaseHelper passes only the name to
 * SQLiteOpenHelper.
 */
package com.zenvitor.android.database;

public interface DatabasePath {
	String getPath();
	String getName();
}
