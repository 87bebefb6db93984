/*
 * Stores TextItem rows in TProxyGame, which has the proxy folder columns plus a caption column.
 * readRow fills a TextItem with the same column-to-field pairing as the folder mapper and also
 * reads the caption. mapRow and the inherited mapCursor hook both lead to readRow, and inserts use
 * ProxyGameInsertStatement. Every call runs on connection -1.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.items.TextItem;

import java.util.List;

public class ProxyGameDao extends AbstractRecordDao {
    final static ProxyGameTableDef table = ProxyGameTableDef.create("TProxyGame");
    private final static String selectByIdSql = String.format("SELECT %s FROM %s WHERE _id=?",
            table,
            table.getTableName()
    );
    private final static String selectAllSql = String.format("SELECT %s FROM %s",
            table,
            table.getTableName()
    );


    private static TextItem readRow(Cursor cursor, DatabasePath path) {
        TextItem item = new TextItem();
        item.id = cursor.getInt(table.idColumn.index);
        item.level = cursor.getInt(table.productId.index);
        item.count = cursor.getInt(table.objectId.index);
        item.depth = cursor.getInt(table.parentId.index);
		item.type = cursor.getInt(table.type.index);
		item.sortKey = cursor.getInt(table.sortKey.index);
		item.stateCode = cursor.getInt(table.state.index);
		item.name = cursor.getString(table.name.index);
		item.text = cursor.getString(table.image.index);
		// Turns the stored ordinal back into a DownloadState; a value outside the enum's range
		// throws ArrayIndexOutOfBoundsException.
		item.state = DownloadState.values()[cursor.getInt(table.statFlag.index)];
        // The caption column, index 10, is what separates this table from TProxyFolder.
        item.caption = cursor.getString(table.statFlagExtra.index);
		return item;
    }

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected TextItem mapRow(Cursor cursor, DatabasePath path) {
        return readRow(cursor, path);
    }

    public <T extends TextItem> void insertAll(List<T> items) throws DbException {
		writeAll(items, new ProxyGameInsertStatement<T>(), -1);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath path) {
        return mapRow(cursor, path);
    }


    public List<TextItem> findAll() {
        // The query has no placeholders, so null is passed for the arguments; each row is mapped
        // through mapCursor.
        return queryListFor(selectAllSql, null, -1);
    }

    public TextItem findById(int id) {
        // queryFirstFor returns NamedItem. The cast holds because mapCursor always builds a TextItem.
        return (TextItem) queryFirstFor(selectByIdSql, new String[] { String.valueOf(id) }, -1);
    }

    public void deleteById(int id) throws DbException {
        // Matches the product_id column, so every row carrying that value is removed, whatever its
        // _id.
        String sql = String.format("DELETE FROM %s WHERE %s=?", table.getTableName(), table.productId);
        execute(sql, new String[] { String.valueOf(id) }, -1);
    }
}
