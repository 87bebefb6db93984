/*
 * RowBinder that inserts ExtendedItem rows into ProxyPresetDao.table, using the table's insert SQL
 * and binding every value by its column's index; setId writes the new row id back onto the item.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.ExtendedItem;

class ProxyPresetWriter<T extends ExtendedItem> extends RowBinder<T> {
    @Override
    public String getSql() {
        return ProxyPresetDao.table.getInsertSql();
    }

    @Override
    public void setId(T entry, int rowId) {
        entry.id = rowId;
    }

    @Override
    public void bind(T entry, SQLiteStatement stmt) {
        // Field-to-column mapping is shifted: level goes to productId, count to objectId and depth
        // to parentId, which ProxyPresetDao.readPreset reverses.
        stmt.bindLong(ProxyPresetDao.table.productId.index, entry.level);
        stmt.bindLong(ProxyPresetDao.table.objectId.index, entry.count);
        stmt.bindLong(ProxyPresetDao.table.parentId.index, entry.depth);
        stmt.bindLong(ProxyPresetDao.table.sortKey.index, entry.sortKey);
        stmt.bindLong(ProxyPresetDao.table.state.index, entry.stateCode);
        stmt.bindLong(ProxyPresetDao.table.type.index, entry.type);
        stmt.bindString(ProxyPresetDao.table.name.index, entry.name);
        stmt.bindString(ProxyPresetDao.table.image.index, entry.text);
        // Stored as the enum ordinal, which readPreset turns back through DownloadState.values().
        stmt.bindLong(ProxyPresetDao.table.statFlag.index, entry.state.ordinal());
        // rank and weight fill play_type and icon_type, the two columns ProxyPresetTable adds.
        stmt.bindLong(ProxyPresetDao.table.playType.index, entry.rank);
        stmt.bindLong(ProxyPresetDao.table.iconType.index, entry.weight);
    }
}
