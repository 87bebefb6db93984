/*
 * Data access for the download queue table. Reads map rows to InstallTask through the shared
 * cursor mapper. Writes bind ItemInfo objects with the insert or update adapter and go to writeAll
 * with database id -4. Connections come from the registry and are created on first use with a
 * downloads database factory. Single-item insert and update wrap the item in a one-element list so
 * they share the batch path.
 */
package com.zenvitor.android.storage.messages.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.DownloadsDatabaseFactory;
import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.BaseDao;
import com.zenvitor.android.database.tables.TableDefinition;
import com.zenvitor.android.download.InstallTask;
import com.zenvitor.android.download.ItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QueueTable extends BaseDao {
    static final QueueColumns columns = QueueColumns.create("TQueue");

    private static final QueueCursorMapper cursorMapper = new QueueCursorMapper();

    private static final String selectAllQuery = String.format("SELECT %s FROM %s WHERE %s ORDER BY %s",
            columns, columns.getTableName(), columns.state.getEqualsClause(), columns.timeStamp);

    /**
     * The one parameter is compared against state, and rows come back in ascending time_stamp
     * order.
     */
    private static final String selectExceptQuery = String.format("SELECT %s FROM %s WHERE %s!=? ORDER BY %s",
            columns, columns.getTableName(), columns.state, columns.timeStamp);

    @Override
    protected TableDefinition getTable() {
        return columns;
    }

    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        // A registered connection is reused. Otherwise getOrCreate builds one for this id with a
        // new DownloadsDatabaseFactory.
        DatabaseConnection connection = DatabaseRegistry.get(databaseId);
        return connection != null ? connection : DatabaseRegistry.getOrCreate(databaseId, new DownloadsDatabaseFactory());
    }

    // All queued items whose state is not 2
    public List<InstallTask> getAll() {
        // The value 2 is passed as the string "2" because the argument array holds strings. The
        // query runs on database -4 and each row goes through the shared cursor mapper.
        return queryList(selectExceptQuery, new String[]{String.valueOf(2)}, -4, cursorMapper);
    }

    /**
     * Wraps the one item in a list of capacity one so it takes the same insertAll and writeAll
     * path as a batch.
     */
    public <T extends ItemInfo> void insert(T info) throws DbException {
        List<T> infos = new ArrayList<T>(1);
        infos.add(info);
        insertAll(infos);
    }

    public <T extends ItemInfo> void insertAll(Collection<T> infos) throws DbException {
        RowBinder<T> adapter = new QueueInsertAdapter<T>();
        writeAll(infos, adapter, -4);
    }

    public <T extends ItemInfo> void update(T info) throws DbException {
        List<T> infos = new ArrayList<T>(1);
        infos.add(info);
        updateAll(infos);
    }

    /**
     * QueueUpdateAdapter binds the row id after the columns, so each info must already hold the id
     * of the row it replaces.
     */
    public <T extends ItemInfo> void updateAll(Collection<T> infos) throws DbException {
        RowBinder<T> adapter = new QueueUpdateAdapter<T>();
        writeAll(infos, adapter, -4);
    }
}
