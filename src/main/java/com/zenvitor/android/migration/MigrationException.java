/*
 * Checked exception with no extra state; UserDatabaseMigration throws it when its step fails.
 */
package com.zenvitor.android.migration;

public class MigrationException extends Exception {

}
