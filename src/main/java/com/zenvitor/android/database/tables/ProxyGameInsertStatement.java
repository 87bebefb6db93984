/*
 * Binds a TextItem into the TProxyGame insert SQL at the indices ProxyGameTableDef defines. setId
 * stores the generated row id in the item's id field.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.items.TextItem;

class ProxyGameInsertStatement<T extends TextItem> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ProxyGameDao.table.getInsertSql();
    }
	
	@Override
    public void setId(T item, int id) {
		item.id = id;
	}
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
		// Uses the same field pairing that readRow reverses: level into product_id, count into
		// object_id, depth into parent_id, text into image.
		stat.bindLong(ProxyGameDao.table.productId.index, item.level);
		stat.bindLong(ProxyGameDao.table.objectId.index, item.count);
		stat.bindLong(ProxyGameDao.table.parentId.index, item.depth);
		stat.bindLong(ProxyGameDao.table.sortKey.index, item.sortKey);
		stat.bindLong(ProxyGameDao.table.state.index, item.stateCode);
		stat.bindLong(ProxyGameDao.table.type.index, item.type);
		stat.bindString(ProxyGameDao.table.name.index, item.name);
		stat.bindString(ProxyGameDao.table.image.index, item.text);
		// The DownloadState goes in as its ordinal, and the caption fills index 10.
		stat.bindLong(ProxyGameDao.table.statFlag.index, item.state.ordinal());
        stat.bindString(ProxyGameDao.table.statFlagExtra.index, item.caption);
	}
}
