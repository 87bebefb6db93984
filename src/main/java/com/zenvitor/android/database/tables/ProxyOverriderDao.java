/*
 * Reads and writes CompactItem rows in TProxyOverrider on connection -1, using the table object
 * that ObjectTable.create builds. mapRow copies columns into CompactItem fields with the same
 * pairing as the proxy folder and game mappers, and is reached through the inherited mapCursor
 * hook. Inserts are written by PresetBaseWriter.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.items.CompactItem;
import com.zenvitor.android.items.NamedItem;

import java.util.List;

public class ProxyOverriderDao extends AbstractRecordDao {
    final static ObjectTable table = ObjectTable.create("TProxyOverrider");
    private final static String selectAllSql = String.format("SELECT %s FROM %s",
            table,
            table.getTableName()
    );
    private final static String selectByIdSql = String.format("SELECT %s FROM %s WHERE _id=?",
            table,
            table.getTableName()
    );

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected CompactItem mapRow(Cursor cursor, DatabasePath path) {
        CompactItem item = new CompactItem();
        item.id = cursor.getInt(table.idColumn.index);
        item.level = cursor.getInt(table.productId.index);
        item.count = cursor.getInt(table.objectId.index);
        item.depth = cursor.getInt(table.parentId.index);
		item.type = cursor.getInt(table.type.index);
		item.sortKey = cursor.getInt(table.sortKey.index);
		item.stateCode = cursor.getInt(table.state.index);
		item.name = cursor.getString(table.name.index);
		item.text = cursor.getString(table.image.index);
		// Converts the stored ordinal back with values()[...]; an ordinal outside the enum's range
		// throws ArrayIndexOutOfBoundsException.
		item.state = DownloadState.values()[cursor.getInt(table.statFlag.index)];
		return item;
    }

    public <T extends CompactItem> void insertAll(List<T> items) throws DbException {
		writeAll(items, new PresetBaseWriter<T>(), -1);
    }


    public List<CompactItem> findAll() {
        // The query has no placeholders, so null is passed for the arguments.
        return queryListFor(selectAllSql, null, -1);
    }

    public void deleteById(int id) throws DbException {
        // Deletes every row whose product_id equals the argument, not the row with that _id.
        String sql = String.format("DELETE FROM %s WHERE %s=?", table.getTableName(), table.productId);
        execute(sql, new String[] { String.valueOf(id) }, -1);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath path) {
        return mapRow(cursor, path);
    }
}
