/*
 * Supplies DatabaseFactory with a LocalDatabaseHelper for local.db at version 3, so older files
 * are upgraded through that helper's migrations.
 */
package com.zenvitor.android.database;

public class LocalDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new LocalDatabaseHelper(context, config, version);
	}

	@Override
	protected int getVersion() {
		return 3;
	}

	@Override
	protected String getDatabaseName() {
		return "local.db";
	}
}
