/*
 * RowBinder that writes CompactItem rows to ProxyOverriderDao.table: getSql takes the table's
 * insert statement, bind fills it from the item, and setId stores the new row id back on the item.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.CompactItem;

/**
 * Binds a CompactItem to ProxyOverriderDao.table by each column's index. Parameter positions therefore
 * follow the ColumnDefinition numbers, not the order of these calls.
 */
class PresetBaseWriter<T extends CompactItem> extends RowBinder<T> {
    @Override
    public String getSql() {
        return ProxyOverriderDao.table.getInsertSql();
    }

    @Override
    public void setId(T entry, int rowId) {
        entry.id = rowId;
    }

    @Override
    public void bind(T entry, SQLiteStatement stmt) {
        // Item fields land under differently named columns: level goes to productId, count to
        // objectId and depth to parentId, so any reader must map them back the same way.
        stmt.bindLong(ProxyOverriderDao.table.productId.index, entry.level);
        stmt.bindLong(ProxyOverriderDao.table.objectId.index, entry.count);
        stmt.bindLong(ProxyOverriderDao.table.parentId.index, entry.depth);
        stmt.bindLong(ProxyOverriderDao.table.sortKey.index, entry.sortKey);
        stmt.bindLong(ProxyOverriderDao.table.state.index, entry.stateCode);
        stmt.bindLong(ProxyOverriderDao.table.type.index, entry.type);
        stmt.bindString(ProxyOverriderDao.table.name.index, entry.name);
        stmt.bindString(ProxyOverriderDao.table.image.index, entry.text);
        // The state is stored as its enum ordinal, so reordering DownloadState's constants would
        // change the meaning of rows already written.
        stmt.bindLong(ProxyOverriderDao.table.statFlag.index, entry.state.ordinal());
    }
}
