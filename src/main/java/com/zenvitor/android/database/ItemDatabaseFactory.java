/*
 * Builds the item.db helper for one named item, with the file nested under directories for the
 * current database name and the item name. Its config path points at the item's folder in the
 * media library directory, and DatabaseConfig creates that folder if it is missing.
 */
package com.zenvitor.android.database;

import com.zenvitor.android.authorize.Authorizer;

import java.io.File;

public class ItemDatabaseFactory extends DatabaseFactory {
	private final String itemName;

	public ItemDatabaseFactory(final String itemName) {
		this.itemName = itemName;
	}

	@Override
	protected DatabaseHelper createHelper(DatabaseContext context, DatabasePath config, int version) {
		return new ItemDatabaseHelper(context, config, version);
	}

	@Override
	protected String getSubdirectory() {
		return new File(Authorizer.getMediaLibraryDir(), itemName).getAbsolutePath();
	}

	@Override
	protected String getDatabaseName() {
		return "item.db";
	}

	@Override
	protected String[] getPathSegments() {
		// E.g. current name "u1" and item "song" place the file at databases/u1/song/item.db.
		return new String[] { Authorizer.getCurrentDatabaseName(), itemName };
	}


}
