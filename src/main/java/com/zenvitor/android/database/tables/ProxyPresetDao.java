/*
 * DAO for the TProxyPreset table. Every call here passes id -1, which getConnection resolves to
 * the registered master connection or creates one with MasterDatabaseFactory. readPreset turns a
 * row into an ExtendedItem and is what mapCursor returns, while ProxyPresetWriter performs the
 * reverse mapping for inserts. Lookups use query strings formatted once at class load, with a
 * single bound argument converted to a string.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.MasterDatabaseFactory;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.items.NamedItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ProxyPresetDao extends AbstractRecordDao {
    /**
     * Package-visible because ProxyPresetWriter binds by these column indexes; readPreset reads
     * the same indexes, so renumbering a column affects both.
     */
    static final ProxyPresetTable table = ProxyPresetTable.create("TProxyPreset");
    /**
     * Static fields initialize in textual order, so table must stay above these strings. _id,
     * parent_id and type are written literally here while object_id comes from the column, so
     * those literals must match ProxyPresetTable's names.
     */
    private static final String findByObjectIdQuery = String.format("SELECT %s FROM %s WHERE %s=?", table, table.getTableName(), table.objectId);
    private static final String findByIdQuery = String.format("SELECT %s FROM %s WHERE _id=?", table, table.getTableName());
    private static final String findByParentIdQuery = String.format("SELECT %s FROM %s WHERE parent_id=?", table, table.getTableName());
    private static final String findByTypeQuery = String.format("SELECT %s FROM %s WHERE type=?", table, table.getTableName());
    private static final String selectPrefixQuery = String.format("SELECT %s FROM %s WHERE ", table, table.getTableName());

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    /**
     * The proxy presets live in master (id -1), opened here when no one has opened it yet, as
     * ProductDao does.
     */
    @Override
    protected DatabaseConnection getConnection(int id) {
        DatabaseConnection con = DatabaseRegistry.get(id);
        return con != null ? con : DatabaseRegistry.getOrCreate(id, new MasterDatabaseFactory());
    }

    protected ExtendedItem readPreset(Cursor cursor, DatabasePath path) {
        ExtendedItem preset = new ExtendedItem();
        // Mirrors ProxyPresetWriter.bind: product_id fills level, object_id count, parent_id
        // depth, play_type rank and icon_type weight, so both sides must change together.
        preset.id = cursor.getInt(table.idColumn.index);
        preset.level = cursor.getInt(table.productId.index);
        preset.count = cursor.getInt(table.objectId.index);
        preset.depth = cursor.getInt(table.parentId.index);
        preset.type = cursor.getInt(table.type.index);
        preset.sortKey = cursor.getInt(table.sortKey.index);
        preset.stateCode = cursor.getInt(table.state.index);
        preset.name = cursor.getString(table.name.index);
        preset.text = cursor.getString(table.image.index);
        // The stored ordinal indexes DownloadState.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        preset.state = DownloadState.values()[cursor.getInt(table.statFlag.index)];
        preset.rank = cursor.getInt(table.playType.index);
        preset.weight = cursor.getInt(table.iconType.index);
        return preset;
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath path) {
        return readPreset(cursor, path);
    }

    public ExtendedItem findById(int recordId) {
        // The cast is to ExtendedItem, the type readPreset builds for each row; the id goes in as
        // its decimal string.
        return (ExtendedItem) queryFirstFor(findByIdQuery, new String[]{String.valueOf(recordId)}, -1);
    }

    public <T extends ExtendedItem> void insertAll(Collection<T> values) throws DbException {
        // Inserts through ProxyPresetWriter on the master connection, id -1.
        writeAll(values, new ProxyPresetWriter<T>(), -1);
    }

    public List<ExtendedItem> findByObjectId(int objectId) {
        return queryListFor(findByObjectIdQuery, new String[]{String.valueOf(objectId)}, -1);
    }

    /**
     * The installed presets of one ContentSource type (its ordinal), from every product.
     */
    public List<ExtendedItem> findByType(int type) {
        return queryListFor(findByTypeQuery, new String[]{String.valueOf(type)}, -1);
    }

    public <V extends ExtendedItem> void saveAll(Collection<V> values) throws DbException {
        // Forwards to the inherited saveAll with the master id, -1.
        saveAll(-1, values);
    }

    public void deleteByProductId(int productId) throws DbException {
        // Formatted on each call; for example deleteByProductId(7) deletes every row whose
        // productId column equals the bound argument "7".
        String query = String.format("DELETE FROM %s WHERE %s=?", table.getTableName(), table.productId);
        execute(query, new String[]{String.valueOf(productId)}, -1);
    }

    public Map<String, NamedItem> loadMap(int objectId) {
        // Delegates to loadChildrenMap on the master connection with the given objectId.
        return loadChildrenMap(-1, objectId);
    }
}
