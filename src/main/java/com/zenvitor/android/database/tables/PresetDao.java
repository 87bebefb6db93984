/*
 * Queries the TPresets table and turns its rows into AbstractSettings objects. SQL strings are
 * built once from the PresetTableDef column list. The public finders hand them, with parameters
 * and a connection id, to the inherited queryList and queryFirst, which apply PresetCursorMapper
 * to each row. Mapping always ends in mapPreset, which both that mapper and the inherited
 * mapCursor hook reach, so every result carries the source database path as its subtitle.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.SettingsData;
import com.zenvitor.android.items.NamedItem;

import java.util.List;

public class PresetDao extends AbstractRecordDao {
    /**
     * Built through create so initialize has run before the SQL strings below read its column
     * list. Static fields initialise in textual order, so this line has to stay above them.
     */
    private static final PresetTableDef table = PresetTableDef.create("TPresets");
    private static final PresetCursorMapper mapper = new PresetCursorMapper();
    private static final String selectByIdSql = String.format("SELECT %s FROM %s WHERE _id=?",
            table.getColumnList(),
            table.getTableName()
    );
    private static final String selectByParentSql = String.format("SELECT %s FROM %s WHERE parent_id=?",
            table.getColumnList(),
            table.getTableName()
    );
    /**
     * Sorts children by fullName under SQLite's UNICODE collation as provided on Android.
     */
    private static final String selectByParentOrderedSql = String.format("SELECT %s FROM %s WHERE parent_id=? ORDER BY fullName COLLATE UNICODE ASC",
            table.getColumnList(),
            table.getTableName()
    );
    private static final String selectByTypeSql = String.format("SELECT %s FROM %s WHERE type=?",
            table.getColumnList(),
            table.getTableName()
    );
    /**
     * Ends right after WHERE with no condition, so a condition has to be appended before it can
     * run.
     */
    private static final String selectPrefixSql = String.format("SELECT %s FROM %s WHERE ",
            table.getColumnList(),
            table.getTableName()
    );

    private static final String selectAllOrderedSql = String.format("SELECT %s FROM %s ORDER BY %s",
            table.getColumnList(),
            table.getTableName(),
            table.parentIdColumn);

    // The remaining placeholders are the object type and the row limit. The columns are named
    // through the ts alias, since TPresetsLinks has columns of the same names.
    private final static String selectLinkedSql = String.format("SELECT %s FROM %s AS ts JOIN TPresetsLinks AS tl " +
                    "ON tl.key_id=? AND tl.type=1 AND tl.object_id=ts._id AND ",
            "ts." + table.getColumnList().replace(",", ",ts."),
            table.getTableName()) + "(tl.object_type=%s OR tl.object_type=-1) LIMIT %s";

    /**
     * Reads columns by the index each ColumnDefinition holds, so the cursor must come from a query
     * selecting table.getColumnList() in that order. For example, the linked query prefixes each
     * column with ts. but keeps the order.
     */
    static SettingsData mapPreset(Cursor cursor, DatabasePath path) {
        SettingsData preset = new SettingsData(
                cursor.getInt(table.globalTypeColumn.index),
                cursor.getInt(table.idColumn.index),
                cursor.getInt(table.parentIdColumn.index),
                cursor.getInt(table.sortKeyColumn.index),
                cursor.getInt(table.typeColumn.index),
                cursor.getInt(table.stateColumn.index),
                cursor.getString(table.nameColumn.index),
                cursor.getString(table.parametersColumn.index),
                cursor.getString(table.statisticsColumn.index),
                cursor.getString(table.creationDateColumn.index),
                cursor.getString(table.lastModifiedColumn.index),
                cursor.getInt(table.versionColumn.index),
                cursor.getString(table.statFlagDef.index),
                cursor.getString(table.tagColumn.index)
        );
        // Each preset records the path of the database it was read from as its subtitle.
        preset.setSubtitle(path.getPath());
        return preset;
    }

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    /**
     * Shared by mapCursor so that hook maps rows the same way the finders' mapper does.
     */
    protected SettingsData mapRow(Cursor cursor, DatabasePath path) {
        return mapPreset(cursor, path);
    }

    public List<AbstractSettings> findPresetsByKeyAndType(int conId, int id, ContentSource source, int limit) {
        // Object type and limit are written into the SQL text, and only the key id is bound. For
        // example, ordinal 3 and limit 20 give "(tl.object_type=3 OR tl.object_type=-1) LIMIT 20",
        // so links stored with object type -1 match every source.
        String sql = String.format(selectLinkedSql, String.valueOf(source.ordinal()), Integer.valueOf(limit));
        return queryList(sql, new String[]{String.valueOf(id)}, conId, mapper);
    }

    /**
     * Binds the id as the only parameter and returns the first mapped row from connection conId.
     */
    public AbstractSettings findPreset(int conId, int id) {
        return queryFirst(selectByIdSql, new String[]{String.valueOf(id)}, conId, mapper);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath path) {
        return mapRow(cursor, path);
    }

    /**
     * Runs the unfiltered query ordered by parent id, so every row of the table comes back; no
     * parent is passed.
     */
    public List<AbstractSettings> findPresetsByParent(int conId) {
        return queryList(selectAllOrderedSql, conId, mapper);
    }
}
