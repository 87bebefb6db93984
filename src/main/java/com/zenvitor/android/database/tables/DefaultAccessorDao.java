/*
 * Ties WebDao to a user-cache database: getConnectionId reports -6, and getConnection creates the
 * connection with UserCacheDatabaseFactory on first use, then reuses the registry entry.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.UserCacheDatabaseFactory;

public class DefaultAccessorDao extends WebDao {
    @Override
    protected int getConnectionId() {
        return -6;
    }

    @Override
    protected DatabaseConnection getConnection(int productID) {
        DatabaseConnection config = DatabaseRegistry.get(productID);
        if (config == null)
            config = DatabaseRegistry.getOrCreate(productID, new UserCacheDatabaseFactory());
        return config;
    }
}
