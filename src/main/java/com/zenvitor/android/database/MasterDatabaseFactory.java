/*
 * Supplies DatabaseFactory with a MasterDatabaseHelper and the file name master.db, keeping the
 * base version 1, subdirectory and segments.
 */
package com.zenvitor.android.database;

public class MasterDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new MasterDatabaseHelper(context, config, version);
	}

	@Override
	protected String getDatabaseName() {
		return "master.db";
	}
}
