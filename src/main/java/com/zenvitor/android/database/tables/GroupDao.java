/*
 * Reads TGroup rows, as PlaybackItem through mapCursor or as ReaderNode through GroupCursorMapper.
 * findDefaultFont looks up one fixed row by name and type. getDefaultId keeps that row's id in the
 * instance, so later calls skip the query.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.model.PlaybackItem;
import com.zenvitor.android.model.ReaderNode;
import com.zenvitor.android.model.builder.ItemBuilder;

public class GroupDao extends AbstractRecordDao {
    private static final GroupTable table = GroupTable.create("TGroup");
    private static final GroupCursorMapper mapper = new GroupCursorMapper();

    private static final String selectByIdSql   = String.format("SELECT %s FROM %s WHERE _id=?",
            table.getColumnList(),
            table.getTableName());

    private static final String selectByParentSql = String.format("SELECT %s FROM %s WHERE parent_id=?",
            table.getColumnList(),
            table.getTableName());

    private static final String selectByFullNameSql = String.format("SELECT %s FROM %s WHERE fullName=?",
            table.getColumnList(),
            table.getTableName());

    /**
     * -1 means not yet looked up; if the id read back is negative, the field stays negative and
     * the query runs again on the next call.
     */
    private int cachedDefaultId = -1;
    private final ItemBuilder cache = new ItemBuilder();

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected PlaybackItem toGroup(Cursor cursor, DatabasePath dbPath) {
        return readGroup(cursor, dbPath);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath dbPath) {
        return toGroup(cursor, dbPath);
    }

    /**
     * Unlike the folder reader, this reads no image column and sets no subtitle, and dbPath is
     * unused.
     */
    static PlaybackItem readGroup(Cursor cursor, DatabasePath dbPath) {
        return new PlaybackItem(
                cursor.getInt(table.typeColumn.index),
                cursor.getInt(table.idColumn.index),
                cursor.getInt(table.parentIdColumn.index),
                cursor.getInt(table.sortKeyColumn.index),
                cursor.getInt(table.stateColumn.index),
                cursor.getInt(table.flagsColumn.index),
                cursor.getString(table.nameColumn.index),
                cursor.getString(table.parametersColumn.index),
                cursor.getString(table.fullNameColumn.index),
                cursor.getString(table.descriptionColumn.index),
                cursor.getString(table.tagColumn.index),
                cursor.getInt(table.versionColumn.index),
                cursor.getString(table.dataColumn.index));
    }

    public ReaderNode findDefaultFont(int productId) {
        // The query is built on each call; only the first matching row is mapped.
        String query = String.format("SELECT %s FROM %s WHERE name=? AND type=1",
                table,
                table.getTableName());
        return queryFirst(query, new String[]{"Default Fonts"}, productId, mapper);
    }

    public int getDefaultId(int productId) {
        // Once cached, the same id is returned on later calls, whatever productId is passed.
        if (cachedDefaultId < 0) {
            ReaderNode item = findDefaultFont(productId);
            cachedDefaultId = item.getId();
        }

        return cachedDefaultId;
    }
}
