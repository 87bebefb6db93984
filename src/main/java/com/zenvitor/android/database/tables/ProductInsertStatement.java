package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.store.product.ProductInfo;

class ProductInsertStatement<T extends ProductInfo> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ProductDao.table.getInsertSql();
    }
	
	@Override
    public void setId(T item, int id) {
		item.setId(id);
	}
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
		// Positions 1 to 10 must match the parameter order of ProductDao.table.getInsertSql(). The
		// id is not bound; setId receives it instead.
		stat.bindString(1, item.getProductId());
		stat.bindString(2, item.getTitle());
		stat.bindString(3, item.getDescription());
		stat.bindString(4, item.getIconUrl());
		stat.bindString(5, item.getFileUrl());
		stat.bindLong(6, item.getVersion());
		stat.bindLong(7, item.getState());
		stat.bindLong(8, item.getType());
		stat.bindLong(9, item.getSize());
		stat.bindString(10, item.getData());
	}
}
