package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.ItemEntry;
import com.zenvitor.android.model.builder.KeyBuilder;

/**
 * Builds an ItemEntry from the GroupItemModel read by GroupItemDao.readGroupItem.
 */
class GroupItemCursorMapper implements CursorReader {
    private final KeyBuilder converter = new KeyBuilder();

    public ItemEntry mapGroupItem(Cursor cursor, DatabasePath dbPath) {
        return converter.build(GroupItemDao.readGroupItem(cursor, dbPath));
    }

    @Override
    public Object mapRow(Cursor cursor, DatabasePath dbPath) {
        return mapGroupItem(cursor, dbPath);
    }
}
