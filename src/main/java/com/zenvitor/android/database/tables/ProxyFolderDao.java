/*
 * Reads and writes DefaultItem rows in TProxyFolder on connection -1. mapRow fills a DefaultItem
 * and is reached through the inherited mapCursor hook. Inserts use ProxyFolderInsertStatement,
 * parent changes use ProxyFolderUpdateStatement, and updateAll goes through saveAll. Several
 * columns land in differently named fields (product_id in level, object_id in count, parent_id in
 * depth, image in text), and the insert statement binds them back the same way.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.items.DefaultItem;
import com.zenvitor.android.items.NamedItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ProxyFolderDao extends AbstractRecordDao {
    final static ProxyFolderTableDef table = ProxyFolderTableDef.create("TProxyFolder");
    private final static String selectByIdSql = String.format("SELECT %s FROM %s WHERE _id=?",
            table.getColumnList(),
            table.getTableName()
    );
    private final static String selectByParentSql = String.format("SELECT %s FROM %s WHERE parent_id=?",
			table.getColumnList(),
			table.getTableName()
    );
    /**
     * Results are grouped by parent and ordered by sort key within each parent.
     */
    private final static String selectByTypeSql = String.format("SELECT %s FROM %s WHERE type=? ORDER BY parent_id,sort_key",
			table.getColumnList(),
			table.getTableName()
    );


    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected  DefaultItem mapRow(Cursor cursor, DatabasePath path) {
        DefaultItem item = new DefaultItem();
		item.id = cursor.getInt(table.idColumn.index);
        item.level = cursor.getInt(table.productId.index);
        item.count = cursor.getInt(table.objectId.index);
        item.depth = cursor.getInt(table.parentId.index);
		item.type = cursor.getInt(table.type.index);
		item.sortKey = cursor.getInt(table.sortKey.index);
		item.stateCode = cursor.getInt(table.state.index);
		item.name = cursor.getString(table.name.index);
		item.text = cursor.getString(table.image.index);
		// stat_flag holds a DownloadState ordinal written by the insert statement. A stored value
		// outside the enum's range throws ArrayIndexOutOfBoundsException, and reordering the enum
		// changes what stored rows mean.
		item.state = DownloadState.values()[cursor.getInt(table.statFlag.index)];
        // Tags the item with the path of the database it was read from.
        item.setTag(path.getPath());
		return item;
    }

    public <T extends DefaultItem> void insertAll(List<T> items) throws DbException {
		writeAll(items, new ProxyFolderInsertStatement<T>(), -1);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath path) {
        return mapRow(cursor, path);
    }

	/**
	 * Passes product_id as the parent argument of loadChildrenMap on connection -1; the map's keys
	 * are chosen there.
	 */
	public Map<String, NamedItem> findByParent(int product_id) {
		return loadChildrenMap(-1, product_id);
	}

	/**
	 * Unlike insertAll, this goes through saveAll rather than a specific statement.
	 */
	public <V extends DefaultItem> void updateAll(Collection<V> items) throws DbException {
		//Заливаем в базу данных
		saveAll(-1, items);
	}
	
	/**
	 * Removes every row whose product_id equals the argument, which is bound as a parameter.
	 */
	public void deleteByParent(int product_id) throws DbException {
		String sql = String.format("DELETE FROM %s WHERE %s=?", table.getTableName(), table.productId);
		execute(sql, new String[] { String.valueOf(product_id) }, -1);
	}
	
    /**
     * Rewrites only parent_id, taken from each item's depth and matched by id; other columns stay
     * as they are.
     */
    public <T extends DefaultItem> void updateParents(Collection<T> items) throws DbException {
		writeAll(items, new ProxyFolderUpdateStatement<T>(), -1);
    }
}
