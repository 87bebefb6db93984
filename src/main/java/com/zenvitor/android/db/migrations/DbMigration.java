/*
 * Base for schema steps. apply does nothing here, and subclasses call it before running their own
 * SQL.
 */
package com.zenvitor.android.db.migrations;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbMigration {

    public void apply(SQLiteDatabase db) {

    }
}
