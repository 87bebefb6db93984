/*
 * Creates TRecentPhrases with an autoincrement id and three integer columns, then a unique index
 * that stops any phrasebook, category and phrase triple from being stored twice.
 */
package com.zenvitor.android.db.migrations;

import android.database.sqlite.SQLiteDatabase;

public class RecentPhrasesMigration extends DbMigration {

    @Override
    public void apply(SQLiteDatabase db) {
        super.apply(db);

        db.execSQL("CREATE TABLE [TRecentPhrases] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [phrasebook] INTEGER NOT NULL , [category] INTEGER NOT NULL , [phrase] INTEGER NOT NULL )");
        // The index comes after the table it refers to. Its column order also serves lookups by
        // phrasebook alone or by phrasebook and category.
        db.execSQL("CREATE UNIQUE INDEX [IX_TRecentPhrases_Phrasebook] ON [TRecentPhrases] ([phrasebook] ASC, [category] ASC, [phrase] ASC)");
    }

}
