/*
 * Lets the generic query helpers read product rows by forwarding the cursor to
 * ProductDao.readProduct.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.store.product.ProductInfoImpl;

class ProductCursorMapper implements CursorReader<ProductInfoImpl> {
	public ProductInfoImpl read(Cursor cursor, DatabasePath path) {
		return ProductDao.readProduct(cursor);
	}
}
