/*
 * Supplies a DatabaseHelper on request; DatabaseRegistry.getOrCreate calls it when an id has no
 * connection.
 */
package com.zenvitor.android.database;

public interface DatabaseProvider {
	DatabaseHelper getHelper();
}
