/*
 * Supplies DatabaseFactory with a LastSearchesHelper and the file name last_searches.db, keeping
 * the base version 1, subdirectory and segments.
 */
package com.zenvitor.android.database;

public class LastSearchesDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new LastSearchesHelper(context, config, version);
	}

	@Override
	protected String getDatabaseName() {
		return "last_searches.db";
	}
}
