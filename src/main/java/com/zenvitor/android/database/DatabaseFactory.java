/*
 * Builds DatabaseHelper instances for one kind of database. open wraps the app context in a
 * DatabaseContext carrying the path segments, builds a config from the name and subdirectory, and
 * passes both with the version to the subclass's createHelper. Subclasses supply the helper type
 * and file name and may override version, subdirectory and segments. getHelper uses the default
 * segments, which hold only the current database name from Authorizer.
 */
package com.zenvitor.android.database;

import android.content.Context;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppUtils;

public abstract class DatabaseFactory implements DatabaseProvider {
	@Override
	public DatabaseHelper getHelper() {
		return open(getPathSegments());
	}
	
	protected abstract DatabaseHelper createHelper(DatabaseContext context, DatabasePath path, int version);

	/**
	 * Each call builds a new helper; DatabaseRegistry.getOrCreate keeps one per id.
	 */
	public DatabaseHelper open(String... paths) {
		Context context = AppUtils.getContext();
		return createHelper(new DatabaseContext(context, paths), createConfig(getDatabaseName(), getSubdirectory()), getVersion());
	}

	protected DatabasePath createConfig(final String name, String path) {
		return new DirectoryConfig(name, path);
	}

	protected int getVersion() {
		return 1;
	}

	protected String getSubdirectory() {
		return "";
	}
	
	protected abstract String getDatabaseName();

	protected String[] getPathSegments() {
		return new String[] { Authorizer.getCurrentDatabaseName() };
	}
}
