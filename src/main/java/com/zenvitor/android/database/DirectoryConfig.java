/*
 * Concrete DatabaseConfig returned by DatabaseFactory.createConfig; it adds nothing to the name
 * and path handling.
 */
package com.zenvitor.android.database;

public class DirectoryConfig extends DatabaseConfig {

	public DirectoryConfig(String name, String path) {
		super(name, path);
	}
}
