/*
 * Helper for per-item databases that leaves a new file with no schema, since onCreate does
 * nothing, and keeps the base migration loop with its empty list.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ItemDatabaseHelper extends DatabaseHelper {
	private final Context savedContext;
	
	public ItemDatabaseHelper(Context context, DatabasePath config, int version) {
		super(context, config, version);
		savedContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The base loop finds no migrations for this helper.
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
