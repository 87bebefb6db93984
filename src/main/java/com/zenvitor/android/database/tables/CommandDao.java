/*
 * Stores and loads session commands in the TCommands table through the BaseDao helpers. Every
 * operation uses the database id from getConnectionId. getConnection returns the connection
 * already registered for that id, or else registers one built by a LocalDatabaseFactory. insert
 * and insertAll add rows through CommandInsertWriter, updateAll rewrites them through
 * CommandUpdateWriter, and findAll maps rows back through CommandCursorMapper.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.LocalDatabaseFactory;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.schemas.CommandSchema;
import com.zenvitor.android.servers.session.Session;
import com.zenvitor.android.servers.session.SessionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommandDao extends BaseDao {
    // table definition
    static final CommandSchema TABLE;
    static {
        // TABLE must be built before SQL_SELECT_PENDING, whose initializer reads it; Java runs
        // static initializers in text order, so this block comes first.
        TABLE = CommandSchema.create("TCommands", "tcmd");
    }

    // queries
    private static final String SQL_SELECT_PENDING = String.format("SELECT %s FROM %s WHERE %s=?", TABLE.getColumnList(), TABLE.getTableName(), TABLE.state);

    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        DatabaseConnection con = DatabaseRegistry.get(databaseId);
        return null != con ? con : DatabaseRegistry.getOrCreate(databaseId, new LocalDatabaseFactory());
    }

    @Override
    protected TableDefinition getTable() {
        return null;
    }

    private int getConnectionId() {
        return -2;
    }

    public <T extends Session> void insert(T session) throws DbException {
        List<T> sessions = new ArrayList<T>(1);
        sessions.add(session);
        insertAll(sessions);
    }

    /**
     * The cast to Iterable selects the insert overload of writeAll; passing the Collection as is
     * would resolve to the update overload.
     */
    public <T extends Session> void insertAll(Collection<T> sessions) throws DbException {
        writeAll((Iterable<T>) sessions, new CommandInsertWriter<T>(), getConnectionId());
    }

    public <T extends Session> void updateAll(Collection<T> sessions) throws DbException {
        writeAll(sessions, new CommandUpdateWriter<T>(), getConnectionId());
    }

    /**
     * Returns the rows whose state column equals "0", passed as a bind argument; a failed query
     * yields an empty list.
     */
    public List<SessionData> findAll() {
        return queryList(SQL_SELECT_PENDING, new String[]{String.valueOf(0)}, getConnectionId(), new CommandCursorMapper(TABLE));
    }
}
