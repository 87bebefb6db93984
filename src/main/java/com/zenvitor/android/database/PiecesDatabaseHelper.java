/*
 * Builds pieces.db from the pieces raw script on first creation, and upgrades existing files
 * through the migration list applied by the base onUpgrade.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.R;
import com.zenvitor.android.db.migrations.DbMigration;
import com.zenvitor.android.db.migrations.PiecesNotificationMigration;
import com.zenvitor.android.help_classes.AppLog;

import java.util.List;

public class PiecesDatabaseHelper extends DatabaseHelper {
	public PiecesDatabaseHelper(Context context, DatabasePath config, int version) {
		super(context, config, version);
	}

	@Override
	protected List<DbMigration> getMigrations() {
		// Extends the base list, which is empty, so the added migration sits at index 0 and runs
		// when upgrading from version 1 to version 2.
		List<DbMigration> migrations = super.getMigrations();
		migrations.add(new PiecesNotificationMigration());
		return migrations;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			executeScript(db, R.raw.pieces);
		} catch(Exception e) {
			// Logged only, so creation completes and the version is recorded.
			AppLog.log(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
