/*
 * Adds deleted_to_msg_number to TChatRoom. Existing rows get the default 0, and SQLite requires a
 * non-null default when adding a NOT NULL column.
 */
package com.zenvitor.android.db.migrations;

import android.database.sqlite.SQLiteDatabase;

public class ChatRoomDeletedMigration extends DbMigration {

    @Override
    public void apply(SQLiteDatabase db) {
        super.apply(db);

        db.execSQL("ALTER TABLE [TChatRoom] ADD COLUMN [deleted_to_msg_number] INTEGER NOT NULL  DEFAULT 0");
    }

}
