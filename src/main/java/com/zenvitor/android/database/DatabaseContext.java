/*
 * Moves a Context's database files into nested directories named by path segments. getDatabasePath
 * works out the location, and deleteDatabase and both openOrCreateDatabase overloads go through
 * it. The same segments therefore decide where a file is created, opened and deleted.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseContext extends ContextWrapper {
	/**
	 * Path segments in nesting order; null or empty keeps the platform's default database
	 * directory.
	 */
	private final String[] paths;

	public DatabaseContext(Context context, String... paths) {
		super(context);
		this.paths = paths;
	}

	@Override
	public boolean deleteDatabase(String name) {
		File outFile = getDatabasePath(name);
		// Resolves the segmented location first, so the file deleted is the one this context would
		// open.
		return super.deleteDatabase(outFile.getAbsolutePath());
	}

	// Places the database file inside the nested directories given by the path segments
	@Override
	public File getDatabasePath(String name) {
		File outFile;

		if (paths == null || paths.length == 0) {
			outFile = super.getDatabasePath(name);
		} else {
			// The first segment is resolved by the base context inside its databases directory;
			// e.g. segments {"u1", "song"} and name "item.db" give databases/u1/song/item.db.
			File current = super.getDatabasePath(paths[0]);
			for (int i = 1; i < paths.length; i++) {
				current = new File(current, paths[i]);
			}
			// Creates the directory chain on demand so SQLite can create the file inside it.
			if (!current.exists()) {
				current.mkdirs();
			}
			outFile = new File(current, name);
		}

		return outFile;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// The three-argument overload supplies the platform's default error handler and delegates.
		return openOrCreateDatabase(name, mode, factory, new DefaultDatabaseErrorHandler());
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		// Opens the file at the resolved absolute path; mode is not passed on.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
	}
}
