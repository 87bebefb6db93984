/*
 * Holds the database name and directory path behind DatabasePath. The constructor creates the
 * directory and any missing parents, so that folder exists before any helper is built from this
 * config.
 */
package com.zenvitor.android.database;

import java.io.File;

public abstract class DatabaseConfig implements DatabasePath {
	private String name;
	private String path;

	protected DatabaseConfig(String name, String path) {
		this.name = name;
		this.path = path;
		
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	@Override
	public String getPath() {
		return path;
	}
	@Override
	public String getName() {
		return name;
	}
}
