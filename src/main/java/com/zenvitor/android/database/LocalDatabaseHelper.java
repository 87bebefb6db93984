/*
 * Builds local.db from the localdb raw script on first creation, and upgrades existing files
 * through two migrations applied by the base onUpgrade.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.R;
import com.zenvitor.android.db.migrations.ChatRoomDeletedMigration;
import com.zenvitor.android.db.migrations.DbMigration;
import com.zenvitor.android.db.migrations.RecentPhrasesMigration;
import com.zenvitor.android.help_classes.AppLog;

import java.util.ArrayList;
import java.util.List;

public class LocalDatabaseHelper extends DatabaseHelper {

	public LocalDatabaseHelper(Context context, DatabasePath config, int version) {
		super(context, config, version);
	}

	@Override
	protected List<DbMigration> getMigrations() {
		// Order matters: index 0 runs only when upgrading from version 1, and index 1 runs from
		// version 1 or 2, which brings files up to version 3 from LocalDatabaseFactory.
		List<DbMigration> migrations = new ArrayList<>();
		migrations.add(new RecentPhrasesMigration());
		migrations.add(new ChatRoomDeletedMigration());
		return migrations;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			executeScript(db, R.raw.localdb);
		} catch (Exception e) {
			// Logged only, so creation completes and the version is recorded.
			AppLog.log(e);
		}
	}
}
