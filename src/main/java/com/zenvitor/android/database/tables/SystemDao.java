/*
 * DAO for the TSystem table. readSystemRecord maps the current cursor row into a CategorizedItem.
 * mapCursor returns that item directly, while SystemRowMapper passes it on to a ContentBuilder, so
 * both paths depend on the same column indexes in SystemTable.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.CategorizedItem;
import com.zenvitor.android.items.NamedItem;

public class SystemDao extends AbstractRecordDao {
    /**
     * Static fields initialize in textual order, so table must stay above the query strings that
     * format it.
     */
    private static final SystemTable table = SystemTable.create("TSystem");
    private static final String findByIdQuery = String.format("SELECT %s FROM %s WHERE _id=?", table, table.getTableName());
    private static final String findByTypeQuery = String.format("SELECT %s FROM %s WHERE type=?", table, table.getTableName());
    private static final String findIdsByTypeQuery = String.format("SELECT _id FROM %s WHERE type=? LIMIT ?", table.getTableName());
    private static final SystemRowMapper mapper = new SystemRowMapper();

    /**
     * Static so that SystemRowMapper can call it without a DAO instance; the path argument is not
     * read.
     */
    static CategorizedItem readSystemRecord(Cursor cursor, DatabasePath path) {
        // Arguments follow CategorizedItem's constructor order: global type, id, sort key, type,
        // state, name, parameters, creation and modification dates read as text, then version.
        return new CategorizedItem(cursor.getInt(table.globalType.index),
                cursor.getInt(table.idColumn.index),
                cursor.getInt(table.sortKey.index),
                cursor.getInt(table.type.index),
                cursor.getInt(table.state.index),
                cursor.getString(table.name.index),
                cursor.getString(table.parameters.index),
                cursor.getString(table.creationDate.index),
                cursor.getString(table.lastModified.index),
                cursor.getInt(table.version.index));
    }

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected CategorizedItem readSystem(Cursor cursor, DatabasePath path) {
        return readSystemRecord(cursor, path);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath path) {
        return readSystem(cursor, path);
    }
}
