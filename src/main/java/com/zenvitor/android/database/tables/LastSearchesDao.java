/*
 * Stores recent search texts per search place in a separate database reached through connection
 * index -9. insertAll writes records through LastSearchInserter, listRecent reads them newest
 * first through LastSearchCursorMapper, and deleteAll removes them by id. insertAll and deleteAll
 * log a DbException instead of throwing it.
 */
package com.zenvitor.android.database.tables;

import java.util.Collection;
import java.util.List;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.LastSearchesDatabaseFactory;
import com.zenvitor.android.database.Record;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;

public class LastSearchesDao  extends BaseDao {
    public static final LastSearchesTable table = LastSearchesTable.create("TLastSearches", "tls");
    private static final LastSearchCursorMapper mapper = new LastSearchCursorMapper();
    private static final String selectRecentSql = String.format("SELECT %s FROM %s WHERE %s=? ORDER BY %s DESC",
            table,
            table.getTableName(),
            table.searchPlaceColumn,
            table.idColumn);

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    /**
     * Overridden to delete rather than save: each item's row is removed by _id, and deleteAll
     * relies on this.
     */
    @Override
    protected <V extends Identifiable> void saveAll(int productId, Collection<V> items) throws DbException {
        DeleteByIdBinder binder = new DeleteByIdBinder(getTable().getTableName());
        accessor.update(items, binder, getConnection(productId));
    }

    public void insertAll(Iterable<Record> items) {
        LastSearchInserter binder = new LastSearchInserter();
        try {
            writeAll(items, binder, getDefaultIndex());
        } catch (DbException e) {
            AppLog.log(e);
        }
    }

    protected int getDefaultIndex() {
        return -9;
    }

    @Override
    protected DatabaseConnection getConnection(int productID) {
        DatabaseConnection config = DatabaseRegistry.get(productID);
        // Created on first use with LastSearchesDatabaseFactory, then reused from the registry.
        if (config == null)
            config = DatabaseRegistry.getOrCreate(productID, new LastSearchesDatabaseFactory());
        return config;
    }

    /**
     * productId is matched against search_place, while the connection is always the -9 one;
     * ordering by descending id puts the latest insert first.
     */
    public List<Record> listRecent(int productId) {
        return queryList(selectRecentSql, new String[]{String.valueOf(productId)}, getDefaultIndex(), mapper);
    }

    public void deleteAll(Collection<? extends Identifiable> items) {
        try {
            saveAll(getDefaultIndex(), items);
        } catch (DbException e) {
            AppLog.log(e);
        }
    }
}
