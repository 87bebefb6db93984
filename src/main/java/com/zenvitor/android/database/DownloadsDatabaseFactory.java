/*
 * Supplies DatabaseFactory with a DownloadsDatabaseHelper and the file name downloads.db, keeping
 * the base version 1, subdirectory and segments.
 */
package com.zenvitor.android.database;

public class DownloadsDatabaseFactory extends DatabaseFactory {
	
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new DownloadsDatabaseHelper(context, config, version);
	}

	@Override
	protected String getDatabaseName() {
		return "downloads.db";
	}
}
