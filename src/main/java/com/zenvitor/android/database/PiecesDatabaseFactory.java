/*
 * Supplies DatabaseFactory with a PiecesDatabaseHelper for pieces.db at version 2, so a version 1
 * file is upgraded through that helper's migration.
 */
package com.zenvitor.android.database;

public class PiecesDatabaseFactory extends DatabaseFactory {
	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new PiecesDatabaseHelper(context, config, version);
	}
	
	@Override
	protected int getVersion() {
		return 2;
	}

	@Override
	protected String getDatabaseName() {
		return "pieces.db";
	}
}
