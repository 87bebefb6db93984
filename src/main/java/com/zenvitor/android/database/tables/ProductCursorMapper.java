package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.store.product.ProductInfoImpl;

/**
 * Delegates to ProductDao.readProduct. The path argument is not read.
 */
class ProductCursorMapper implements CursorReader {
	public ProductInfoImpl mapCursor(Cursor cursor, DatabasePath path) {
		return ProductDao.readProduct(cursor);
	}
}
