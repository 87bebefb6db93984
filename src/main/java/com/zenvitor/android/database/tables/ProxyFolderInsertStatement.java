/*
 * Binds a DefaultItem into the TProxyFolder insert SQL, placing each value at the index its
 * ProxyFolderTableDef column holds. setId stores the generated row id in the item's id field.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.DefaultItem;

class ProxyFolderInsertStatement<T extends DefaultItem> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ProxyFolderDao.table.getInsertSql();
    }
	
	@Override
    public void setId(T item, int id) {
		item.id = id;
	}
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
		// Positions come from the column definitions, 1 to 9, so this relies on the insert SQL's
		// parameters following those indices. For example, sort_key has index 2, so item.sortKey
		// fills the second parameter.
		stat.bindLong(ProxyFolderDao.table.productId.index, item.level);
		stat.bindLong(ProxyFolderDao.table.objectId.index, item.count);
		stat.bindLong(ProxyFolderDao.table.parentId.index, item.depth);
		stat.bindLong(ProxyFolderDao.table.sortKey.index, item.sortKey);
		stat.bindLong(ProxyFolderDao.table.state.index, item.stateCode);
		stat.bindLong(ProxyFolderDao.table.type.index, item.type);
		stat.bindString(ProxyFolderDao.table.name.index, item.name);
		stat.bindString(ProxyFolderDao.table.image.index, item.text);
		// The DownloadState is stored as its ordinal, which mapRow turns back with values()[...].
		stat.bindLong(ProxyFolderDao.table.statFlag.index, item.state.ordinal());
	}
}
