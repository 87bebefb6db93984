/*
 * Receives corruption reports for every DatabaseHelper, which always installs it; it logs the
 * database file path and takes no other action.
 */
package com.zenvitor.android.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.help_classes.AppLog;

class CorruptionHandler implements DatabaseErrorHandler {

	@Override
	public void onCorruption(SQLiteDatabase dbObj) {
		AppLog.logMessage(dbObj.getPath());
	}
}
