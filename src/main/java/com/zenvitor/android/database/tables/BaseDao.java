/*
 * Gives table-specific DAOs shared read and write helpers that run on one DatabaseExecutor.
 * Subclasses supply getConnection, which turns a database id into a DatabaseConnection, and
 * getTable; each int-id overload resolves the connection and delegates to the DatabaseConnection
 * overload. Read helpers open a cursor, map each row through a CursorReader with the connection's
 * config, and close the cursor in a finally block. They log any exception and return an empty
 * collection or null. Write helpers let DbException through, and the static types of their
 * arguments decide which executor call runs.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvitor.android.database.ConditionalRowBinder;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseExecutor;
import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.DensityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDao {

    /**
     * Every helper in this class routes its SQL through this one executor, which belongs to this
     * DAO instance.
     */
    protected final DatabaseExecutor accessor = new DatabaseExecutor();

    /**
     * Every int-id overload below calls this, so it decides which database a subclass's queries
     * and writes reach.
     */
    protected abstract DatabaseConnection getConnection(int databaseId);

    /**
     * Only tableExists and saveAll read this, for the table name.
     */
    protected abstract TableDefinition getTable();

    /**
     * Unlike the other read helpers, this hands back the open cursor and lets DbException
     * propagate, so the caller must close the cursor.
     */
    protected Cursor rawQuery(String sql, String[] selectionArgs, int databaseId) throws DbException {
        return accessor.query(sql, selectionArgs, getConnection(databaseId));
    }

    protected <V> List<V> queryList(String sql, int databaseId, CursorReader<V> mapper) {
        return queryList(sql, null, getConnection(databaseId), mapper);
    }

    protected <V> List<V> queryList(String sql, String[] selectionArgs, int databaseId, CursorReader<V> mapper) {
        return queryList(sql, selectionArgs, getConnection(databaseId), mapper);
    }

    /**
     * The list capacity comes from the row count, but rows the mapper turns into null are dropped,
     * so the list can be shorter. Any exception, from the query or from the mapper, is logged and
     * yields a fresh empty list, so an empty result does not prove there were no rows.
     */
    protected <V> List<V> queryList(String sql, String[] selectionArgs, DatabaseConnection config, CursorReader<V> mapper) {
        Cursor cur = null;
        try {
            cur = accessor.query(sql, selectionArgs, config);
            List<V> results = new ArrayList<V>(cur.getCount());
            while (cur.moveToNext()) {
                V entry = mapper.read(cur, config.getConfig());
                if (null != entry)
                    results.add(entry);
            }
            return results;
        } catch (Exception e) {
            AppLog.log(e);
            return new ArrayList<V>();
        } finally {
            // The cursor stays null when the query itself threw, which is why the close is
            // guarded.
            if (null != cur)
                cur.close();
        }
    }

    protected <V> V queryFirst(String sql, int databaseId, CursorReader<V> mapper) {
        return queryFirst(sql, null, getConnection(databaseId), mapper);
    }

    protected <V> V queryFirst(String sql, String[] selectionArgs, int databaseId, CursorReader<V> mapper) {
        return queryFirst(sql, selectionArgs, getConnection(databaseId), mapper);
    }

    /**
     * Only the first row is mapped and later rows are ignored. Null comes back for no rows, for a
     * row mapped to null and for any exception, so callers cannot tell these cases apart.
     */
    protected <V> V queryFirst(String sql, String[] selectionArgs, DatabaseConnection config, CursorReader<V> mapper) {
        Cursor cur = null;
        try {
            V row = null;
            cur = accessor.query(sql, selectionArgs, config);
            if (cur.moveToNext())
                row = mapper.read(cur, config.getConfig());
            return row;
        } catch (Exception e) {
            AppLog.log(e);
            return null;
        } finally {
            if (null != cur)
                cur.close();
        }
    }

    protected <K, V extends Provider<K>> Map<K, V> queryMap(String sql, String[] selectionArgs, int databaseId, CursorReader<V> mapper) {
        return queryMap(sql, selectionArgs, getConnection(databaseId), mapper);
    }

    /**
     * Each entry is keyed by its get(). When two rows give the same key, the later row in cursor
     * order replaces the earlier one. Null entries are skipped, and errors yield an empty map.
     */
    protected <K, V extends Provider<K>> Map<K, V> queryMap(String sql, String[] selectionArgs, DatabaseConnection config, CursorReader<V> mapper) {
        Cursor cur = null;
        try {
            cur = accessor.query(sql, selectionArgs, config);
            Map<K, V> results = new HashMap<K, V>(DensityUtil.scaleSize(cur.getCount()));
            while (cur.moveToNext()) {
                V entry = mapper.read(cur, config.getConfig());
                if (null != entry)
                    results.put(entry.get(), entry);
            }
            return results;
        } catch (Exception e) {
            AppLog.log(e);
            return new HashMap<K, V>();
        } finally {
            if (null != cur)
                cur.close();
        }
    }

    protected <K, V extends CollectionProvider<K>> Map<K, V> queryMultiKeyMap(String sql, String[] selectionArgs, int databaseId, CursorReader<V> mapper) {
        return queryMultiKeyMap(sql, selectionArgs, getConnection(databaseId), mapper);
    }

    /**
     * Each entry is stored under its own key and again under every key of its collection. One
     * object can therefore sit under several keys, and the map can hold more keys than there are
     * rows. Example: a row with key 5 and collection {8, 9} adds keys 5, 8 and 9, all pointing to
     * the same entry. On a key clash between rows, the later row wins.
     */
    protected <K, V extends CollectionProvider<K>> Map<K, V> queryMultiKeyMap(String sql, String[] selectionArgs, DatabaseConnection config, CursorReader<V> mapper) {
        Cursor cur = null;
        try {
            cur = accessor.query(sql, selectionArgs, config);
            Map<K, V> results = new HashMap<K, V>(DensityUtil.scaleSize(cur.getCount()));
            while (cur.moveToNext()) {
                V entry = mapper.read(cur, config.getConfig());
                if (null != entry) {
                    results.put(entry.get(), entry);
                    Collection<K> coll = entry.getCollection();
                    if (null != coll && !coll.isEmpty())
                        for (K k : coll)
                            results.put(k, entry);
                }
            }
            return results;
        } catch (Exception e) {
            AppLog.log(e);
            return new HashMap<K, V>();
        } finally {
            if (null != cur)
                cur.close();
        }
    }

    protected void execute(String sql, int databaseId) throws DbException {
        accessor.execute(sql, getConnection(databaseId));
    }

    protected void execute(String sql, String[] bindArgs, int databaseId) throws DbException {
        accessor.executeWithArgs(sql, bindArgs, getConnection(databaseId));
    }

    /**
     * Sends the objects to accessor.update with a DeleteByIdBinder built from this DAO's table
     * name.
     */
    protected <T extends Identifiable> void saveAll(int databaseId, Collection<T> objects) throws DbException {
        accessor.update(objects, new DeleteByIdBinder(getTable().getTableName()), getConnection(databaseId));
    }

    /**
     * The compiler picks a writeAll overload from the static argument types. An Iterable with a
     * RowBinder inserts, and a Collection with a RowBinder updates. An Iterable with a
     * ConditionalRowBinder goes to insertIf. A Collection passed with a plain RowBinder therefore
     * updates unless it is cast to Iterable.
     */
    protected <T> void writeAll(Iterable<T> objects, RowBinder<T> binder, int databaseId) throws DbException {
        accessor.insert(objects, binder, getConnection(databaseId));
    }

    protected <T> void writeAll(Collection<T> objects, RowBinder<T> binder, int databaseId) throws DbException {
        accessor.update(objects, binder, getConnection(databaseId));
    }

    protected <T> void writeAll(Iterable<T> objects, ConditionalRowBinder<T> binder, int databaseId) throws DbException {
        accessor.insertIf(objects, binder, getConnection(databaseId));
    }

    /**
     * Inserts straight into the given SQLiteDatabase without looking up a connection.
     */
    protected <T> void writeAll(Iterable<T> objects, RowBinder<T> binder, SQLiteDatabase db) throws DbException {
        accessor.insert(objects, binder, db);
    }

    /**
     * Inserts through the given connection instead of looking one up by id.
     */
    protected <T> void writeAll(Iterable<T> objects, RowBinder<T> binder, DatabaseConnection connection) throws DbException {
        accessor.insert(objects, binder, connection);
    }

    protected boolean tableExists(int databaseId) {
        // Counts the sqlite_master rows whose type is 'table' and whose name is this table's name,
        // with both values passed as bind arguments.
        int count = queryFirst("SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?", new String[]{"table", getTable().getTableName()}, getConnection(databaseId), new IntegerRowMapper());
        return count > 0;
    }

    /**
     * Builds selection arguments from ints: toStringArray(3, 15) gives {"3", "15"}, and no
     * arguments gives an empty array.
     */
    protected static String[] toStringArray(int... args) {
        String[] strArgs = new String[args.length];
        for (int i = 0; i < args.length; i++)
            strArgs[i] = String.valueOf(args[i]);
        return strArgs;
    }

    /**
     * Wraps each value in single quotes and puts commas only between items, so ["a", "b"] gives
     * 'a','b' and an empty collection gives "".
     */
    protected static String quoteAndJoin(Collection<String> args) {
        boolean first = true;
        StringBuilder str = new StringBuilder();
        for (String arg : args) {
            if (first)
                first = false;
            else
                str.append(",");
            str.append("'");
            str.append(arg);
            str.append("'");
        }
        return str.toString();
    }

    /**
     * Joins the ids with commas, e.g. 1, 2, 3 gives "1,2,3", for inline lists in SQL.
     */
    protected static String joinIds(Integer... ids) {
        return TextUtils.join(",", ids);
    }

    protected static String joinIds(Collection<Integer> ids) {
        return TextUtils.join(",", ids);
    }
}
