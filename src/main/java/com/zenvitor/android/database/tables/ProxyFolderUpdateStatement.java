/*
 * Changes one TProxyFolder row's parent_id, using the item's depth as the new value and its id to
 * find the row.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.DefaultItem;

class ProxyFolderUpdateStatement<T extends DefaultItem> extends RowBinder<T> {

    @Override
    public String getSql() {
        return String.format("UPDATE %s SET %s=? WHERE %s=?",
                ProxyFolderDao.table.getTableName(),
                ProxyFolderDao.table.parentId,
                ProxyFolderDao.table.idColumn);
    }
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
		// For example, depth 5 and id 12 set parent_id to 5 on row 12.
		stat.bindLong(1, item.getDepth());
		stat.bindLong(2, item.getId());
	}
}
