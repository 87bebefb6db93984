/*
 * Maps a TGroupItem row to an ItemEntry for the GroupItemDao queries that pass this mapper.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.ItemEntry;
import com.zenvitor.android.model.builder.KeyBuilder;

/**
 * Builds an ItemEntry from the GroupItem read by GroupItemDao.readGroupItem.
 */
class GroupItemCursorMapper implements CursorReader<ItemEntry> {
    private final KeyBuilder converter = new KeyBuilder();

    public ItemEntry mapGroupItem(Cursor cursor, DatabasePath dbPath) {
        return converter.build(GroupItemDao.readGroupItem(cursor, dbPath));
    }

    @Override
    public ItemEntry read(Cursor cursor, DatabasePath dbPath) {
        return mapGroupItem(cursor, dbPath);
    }
}
