/*
 * DAO for the TPresetsLinks table, reached through the same product database as the item DAOs.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.ItemDatabaseFactory;
import com.zenvitor.android.store.product.ProductInfoImpl;

public class PresetsLinksDao extends BaseDao {
    public static final PresetsLinksTable table = PresetsLinksTable.create("TPresetsLinks", "tl");

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    @Override
    protected DatabaseConnection getConnection(int productID) {
        // On a registry miss, the product record is loaded and its product id drives
        // ItemDatabaseFactory; later calls reuse the registered connection.
        DatabaseConnection config = DatabaseRegistry.get(productID);
        if (config == null) {
            ProductDao productDao = new ProductDao();
            ProductInfoImpl productInfo = productDao.findById(productID);
            config = DatabaseRegistry.getOrCreate(productID, new ItemDatabaseFactory(productInfo.getProductId()));
        }
        return config;
    }
}
