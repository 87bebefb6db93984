/*
 * Maps one TGroup row to a ReaderNode: GroupDao.readGroup builds a PlaybackItem and ItemBuilder
 * converts it.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.ReaderNode;
import com.zenvitor.android.model.builder.ItemBuilder;

class GroupCursorMapper implements CursorReader<ReaderNode> {
    private final ItemBuilder converter = new ItemBuilder();

    public ReaderNode mapGroup(Cursor cursor, DatabasePath dbPath) {
        return converter.build(GroupDao.readGroup(cursor, dbPath));
    }

    @Override
    public ReaderNode read(Cursor cursor, DatabasePath dbPath) {
        return mapGroup(cursor, dbPath);
    }
}
