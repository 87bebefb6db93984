/*
 * Reads TFolders rows into ScoredItem objects, through mapCursor for this DAO's own queries and
 * through FolderCursorMapper, which wraps the result into a CourseItem. The static ImageTable
 * supplies the column positions, including the extra image column, and the prebuilt SELECT
 * strings. Two static system CourseItems, for a course and a category, are held here for the
 * package.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.model.CourseItem;
import com.zenvitor.android.model.ElementKind;
import com.zenvitor.android.model.FileFlags;
import com.zenvitor.android.model.ScoredItem;

import java.util.EnumSet;
import java.util.List;

public class FoldersDao extends AbstractRecordDao {
    static CourseItem courseFolder =
            CourseItem.create(ElementKind.COURSE, -11, EnumSet.of(FileFlags.SYSTEM));
    static CourseItem categoryFolder =
            CourseItem.create(ElementKind.CATEGORY, -10, EnumSet.of(FileFlags.SYSTEM));

    private static final FolderCursorMapper mapper = new FolderCursorMapper();
    private static final ImageTable table = ImageTable.create("TFolders");

    private static final String selectByIdSql   = String.format("SELECT %s FROM %s WHERE _id=?",
            table,
            table.getTableName());

    private static final String selectByParentSql = String.format("SELECT %s FROM %s WHERE parent_id=?",
            table,
            table.getTableName());

    /**
     * Ordering by parent id keeps children of the same folder together.
     */
    private static final String selectAllSql    = String.format("SELECT %s FROM %s ORDER BY %s",
            table,
            table.getTableName(),
            table.parentIdColumn);

    private static final String selectPrefixSql = String.format("SELECT %s FROM %s WHERE ",
            table.getColumnList(),
            table.getTableName());

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected ScoredItem toFolder(Cursor cursor, DatabasePath dbPath) {
        return readFolder(cursor, dbPath);
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath dbPath) {
        return toFolder(cursor, dbPath);
    }

    /**
     * Shared with FolderCursorMapper and reads every column by its index in the table definition;
     * dbPath must not be null, since its path becomes the item's subtitle.
     */
    static ScoredItem readFolder(Cursor cursor, DatabasePath dbPath) {
        ScoredItem item = new ScoredItem(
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
        cursor.getString(table.imageColumn.index),
        cursor.getString(table.dataColumn.index));
        // The subtitle records the database path the folder was read from.
        item.setSubtitle(dbPath.getPath());
        return item;
    }

    /**
     * No arguments are bound, so every folder row for the product is returned, or an empty list on
     * failure.
     */
    public List<ScoredItem> listAll(int productId) {
        return queryListFor(selectAllSql, null, productId);
    }
}
