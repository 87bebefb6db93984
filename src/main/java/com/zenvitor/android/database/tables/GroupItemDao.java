/*
 * Reads TGroupItem rows, as GroupItem through mapCursor or as ItemEntry through
 * GroupItemCursorMapper. listGroupItems selects rows by a condition on the parameters column. It
 * binds the group id into that condition and may append an ORDER BY from sortClause.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.model.GroupItem;
import com.zenvitor.android.model.ItemEntry;

import java.util.List;

public class GroupItemDao  extends AbstractRecordDao {
    private static final GroupItemTable table = GroupItemTable.create("TGroupItem");
    private static final String selectByIdSql   = String.format("SELECT %s FROM %s WHERE _id=?",
            table,
            table.getTableName());

    /**
     * The WHERE text comes from the column's own equals clause; listGroupItems supplies exactly
     * one argument for it.
     */
    private static final String selectByConditionSql   = String.format("SELECT %s FROM %s WHERE %s",
            table,
            table.getTableName(),
            table.parametersColumn.getEqualsClause());

    private static final GroupItemCursorMapper mapper = new GroupItemCursorMapper();

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected GroupItem toGroupItem(Cursor cursor, DatabasePath dbPath) {
        return readGroupItem(cursor, dbPath);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath dbPath) {
        return toGroupItem(cursor, dbPath);
    }

    /**
     * Reads twelve columns; unlike groups there is no full-name column, and dbPath is unused.
     */
    static GroupItem readGroupItem(Cursor cursor, DatabasePath dbPath) {
        return new GroupItem(
                cursor.getInt(table.typeColumn.index),
                cursor.getInt(table.idColumn.index),
                cursor.getInt(table.parentIdColumn.index),
                cursor.getInt(table.sortKeyColumn.index),
                cursor.getInt(table.stateColumn.index),
                cursor.getInt(table.flagsColumn.index),
                cursor.getString(table.nameColumn.index),
                cursor.getString(table.parametersColumn.index),
                cursor.getString(table.descriptionColumn.index),
                cursor.getString(table.tagColumn.index),
                cursor.getInt(table.versionColumn.index),
                cursor.getString(table.dataColumn.index));
    }

    public List<ItemEntry> listGroupItems(int productId, int group, SortOrder sortOrder) {
        String query = selectByConditionSql;
        // Example: BY_SORT_KEY adds " ORDER BY sort_key" after the WHERE clause; NONE leaves the
        // query unchanged.
        if (sortOrder != SortOrder.NONE)
            query += sortClause(sortOrder);

        // The group id is passed as a string, since selection arguments are strings.
        return queryList(query, new String[]{String.valueOf(group)}, productId, mapper);
    }
}
