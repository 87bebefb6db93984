package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.PayloadPhrasesDatabaseFactory;

/**
 * Base DAO for the tables in payload_phrases.db (recent and favourite phrases), kept in registry
 * slot -8.
 */
public abstract class AbstractRecentDao extends BaseDao {

    protected int getDefaultIndex() {
        return -8;
    }

    protected DatabaseConnection getDatabaseConnection() {
        return getConnection(getDefaultIndex());
    }

    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        DatabaseConnection connection = DatabaseRegistry.get(databaseId);
        return connection != null ? connection : DatabaseRegistry.getOrCreate(databaseId, new PayloadPhrasesDatabaseFactory());
    }
}
