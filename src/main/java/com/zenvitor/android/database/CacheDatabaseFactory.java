/*
 * Supplies DatabaseFactory with a CacheDatabaseHelper and the file name cache.db, keeping the base
 * version 1, empty subdirectory and path segments.
 */
package com.zenvitor.android.database;

public class CacheDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new CacheDatabaseHelper(context, config, version);
	}

	@Override
	protected String getDatabaseName() {
		return "cache.db";
	}
}
