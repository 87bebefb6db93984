/*
 * Shared data access for the merge table. The column definition, cursor mapper and query strings
 * are static and common to every subclass. Every connection request returns the registry entry for
 * -1, and insertAll also writes with -1.
 */
package com.zenvitor.android.storage.messages.tables;

import com.zenvitor.android.items.ProgressCounter;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.BaseDao;
import com.zenvitor.android.database.tables.TableDefinition;

import java.util.Collection;

public abstract class MergeTable extends BaseDao {
    /**
     * Because this field is static, MergeTableOne, MergeTableTwo and MergeTableThree all address
     * the same TMerge table definition.
     */
    static final MergeColumns columns = MergeColumns.create("TMerge");

    @Override
    protected TableDefinition getTable() {
        return columns;
    }

    /**
     * The databaseId argument is not used, and the connection always comes from registry entry -1.
     * No connection is created here if that entry is empty.
     */
    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        return DatabaseRegistry.get(-1);
    }

    private static final MergeCursorMapper cursorMapper = new MergeCursorMapper();

    /**
     * Both queries take two parameters, bound in order: the first is matched against proxy_id, or
     * product_id in the second query, and the second against type.
     */
    private static final String selectByProxyAndTypeQuery = String.format("SELECT %s FROM %s WHERE %s=? AND %s=?",
            columns, columns.getTableName(), columns.proxyId, columns.type);

    private static final String selectByProductAndTypeQuery = String.format("SELECT %s FROM %s WHERE %s=? AND %s=?",
            columns, columns.getTableName(), columns.productId, columns.type);

    /**
     * Binds every counter with a new MergeInsertAdapter and hands the whole collection to writeAll
     * against database -1.
     */
    public <T extends ProgressCounter> void insertAll(Collection<T> counters) throws DbException {
        RowBinder<T> adapter = new MergeInsertAdapter<T>();
        writeAll(counters, adapter, -1);
    }
}
