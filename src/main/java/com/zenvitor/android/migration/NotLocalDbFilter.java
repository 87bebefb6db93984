/*
 * File filter that accepts entries whose name does not contain "local.db". UserDatabaseMigration
 * uses it to pick the files it moves out of the old database folder.
 */
package com.zenvitor.android.migration;

import java.io.File;
import java.io.FileFilter;

class NotLocalDbFilter implements FileFilter {
	final UserDatabaseMigration owner;

	NotLocalDbFilter(UserDatabaseMigration userDatabaseMigration) {
		owner = userDatabaseMigration;
	}

	@Override
	public boolean accept(File file) {
		return !file.getName().contains("local.db");
	}
}
