package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.CompactItem;

/**
 * Binds a CompactItem to ObjectDao.table by each column's index. Parameter positions therefore
 * follow the ColumnDefinition numbers, not the order of these calls.
 */
class PresetBaseWriter<T extends CompactItem> extends RowBinder<T> {
    @Override
    public String getSql() {
        return ObjectDao.table.getSelectSql();
    }

    @Override
    public void setId(T entry, int rowId) {
        entry.id = rowId;
    }

    @Override
    public void bindValues(T entry, SQLiteStatement stmt) {
        stmt.bindLong(ObjectDao.table.productId.index, entry.level);
        stmt.bindLong(ObjectDao.table.objectId.index, entry.count);
        stmt.bindLong(ObjectDao.table.parentId.index, entry.depth);
        stmt.bindLong(ObjectDao.table.sortKey.index, entry.sortKey);
        stmt.bindLong(ObjectDao.table.state.index, entry.status);
        stmt.bindLong(ObjectDao.table.type.index, entry.type);
        stmt.bindString(ObjectDao.table.name.index, entry.name);
        stmt.bindString(ObjectDao.table.image.index, entry.text);
        // Stores the DownloadState ordinal, so reordering that enum changes how existing rows read
        // back.
        stmt.bindLong(ObjectDao.table.statFlag.index, entry.state.ordinal());
    }
}
