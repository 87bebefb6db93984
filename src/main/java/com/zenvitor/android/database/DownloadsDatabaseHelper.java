/*
 * Builds the downloads database schema from the downloads raw script when the file is first
 * created, and leaves upgrades to the base migration loop.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;

public class DownloadsDatabaseHelper extends DatabaseHelper {
	public DownloadsDatabaseHelper(Context context, DatabasePath config, int version) {
		super(context, config, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			executeScript(db, R.raw.downloads);
		} catch (Exception e) {
			// An exception that escapes executeScript is only logged, so onCreate returns normally
			// and SQLiteOpenHelper still records the version.
			AppLog.log(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migrations are listed here, so the base loop runs nothing.
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
