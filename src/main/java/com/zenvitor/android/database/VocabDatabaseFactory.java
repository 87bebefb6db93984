/*
 * Supplies DatabaseFactory with a VocabDatabaseHelper and the file name vocab.db, keeping the base
 * version 1, subdirectory and segments.
 */
package com.zenvitor.android.database;

public class VocabDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new VocabDatabaseHelper(context, config, version);
	}

	@Override
	protected String getDatabaseName() {
		return "vocab.db";
	}
}
