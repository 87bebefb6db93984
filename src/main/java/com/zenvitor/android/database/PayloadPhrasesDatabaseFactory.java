/*
 * Supplies DatabaseFactory with a PayloadPhrasesHelper and the file name payload_phrases.db,
 * keeping the base version 1, subdirectory and segments.
 */
package com.zenvitor.android.database;

public class PayloadPhrasesDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new PayloadPhrasesHelper(context, config, version);
	}

	@Override
	protected String getDatabaseName() {
		return "payload_phrases.db";
	}
}
