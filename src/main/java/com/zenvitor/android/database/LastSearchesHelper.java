/*
 * Builds the last-searches schema from its raw script on first creation; upgrades use the
 * inherited loop, which has no migrations here.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;

public class LastSearchesHelper extends DatabaseHelper {
	public LastSearchesHelper(Context context, DatabasePath config, int version) {
		super(context, config, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			executeScript(db, R.raw.last_searches);
		} catch (Exception e) {
			// Logged only, so onCreate still returns normally and the version is recorded.
			AppLog.log(e);
		}
	}
}
