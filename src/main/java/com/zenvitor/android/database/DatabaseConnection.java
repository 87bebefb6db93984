/*
 * Hands out the open SQLite database and its name-and-path config, and closes it; DatabaseHelper
 * implements it.
 */
package com.zenvitor.android.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseConnection {
	SQLiteDatabase getDatabase();
	
	DatabasePath getConfig();
	
	void close();
}
