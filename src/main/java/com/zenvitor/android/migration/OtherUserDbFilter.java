/*
 * Accepts entries that are directories directly holding something named with "local.db" and whose
 * own name differs from the target's name; UserDatabaseMigration deletes what it accepts, which
 * spares the migrated folder.
 */
package com.zenvitor.android.migration;

import java.io.File;
import java.io.FileFilter;

class OtherUserDbFilter implements FileFilter {
	final UserDatabaseMigration owner;
	final File target;

	OtherUserDbFilter(UserDatabaseMigration userDatabaseMigration, File file) {
		owner = userDatabaseMigration;
		target = file;
	}

	@Override
	public boolean accept(File file) {
		return UserDatabaseMigration.hasFileContaining(file, "local.db") && !file.getName().equals(target.getName());
	}
}
