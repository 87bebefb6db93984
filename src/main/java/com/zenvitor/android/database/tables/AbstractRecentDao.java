package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.PayloadPhrasesDatabaseFactory;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.payload.PayloadCache;
import com.zenvitor.android.payload.PayloadSource;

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

    /**
     * Before the database is first opened, the account's copy on the server (payload type 1) is
     * downloaded when there is none here yet, so a new device starts from it.
     */
    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        DatabaseConnection connection = DatabaseRegistry.get(databaseId);
        return connection != null ? connection : open(databaseId);
    }

    private static synchronized DatabaseConnection open(int databaseId) {
        try {
            PayloadSource payload = (PayloadSource) new PayloadCache().get(1);
            if (payload.needsDownload())
                payload.getFile();
        } catch (Exception e) {
            AppLog.log(e);
        }
        return DatabaseRegistry.getOrCreate(databaseId, new PayloadPhrasesDatabaseFactory());
    }
}
