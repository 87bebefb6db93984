/*
 * Adds a notification column to TPieces; existing rows get the default 1, because an added NOT
 * NULL column needs a default.
 */
package com.zenvitor.android.db.migrations;

import android.database.sqlite.SQLiteDatabase;

public class PiecesNotificationMigration extends DbMigration {

    @Override
    public void apply(SQLiteDatabase db) {
        super.apply(db);

        db.execSQL("ALTER TABLE [TPieces] ADD COLUMN [notification] INTEGER NOT NULL DEFAULT 1");
    }

}
