/*
 * Keeps a word index of installed products in the TProgress table on database slot -1. insert
 * writes LessonProgress items through ProgressBinder and hands each new row id back to its item,
 * find looks up one entry through ProgressReader, and deleteByProductId drops a product's rows.
 * getConnection reuses the connection registered for the slot and otherwise opens one with
 * MasterDatabaseFactory.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.MasterDatabaseFactory;
import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.items.LessonProgress;

import java.util.List;

/**
 * Index of the words of installed products (master.db, registry slot -1): product id, element id,
 * entry type, word, its extras and rank. Audio lookups find the element of a word through it.
 */
public class ProgressTable extends BaseDao {
    static final ProgressColumns table = ProgressColumns.create("TProgress");

    /**
     * Placeholders bind in the order type, subtitle, title, and find passes type value, extras,
     * word in that order, so extras is matched against subtitle and word against title. With no
     * ORDER BY, LIMIT 1 returns whichever matching row SQLite yields first.
     */
    private static final String findSql = String.format("SELECT %s FROM %s WHERE %s=? AND %s=? AND %s=? LIMIT 1",
            table, table.getTableName(), table.type, table.subtitle, table.title);
    private static final String deleteByProductSql = String.format("DELETE FROM %s WHERE %s=?",
            table.getTableName(), table.productId);

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        DatabaseConnection connection = DatabaseRegistry.get(databaseId);
        return connection != null ? connection : DatabaseRegistry.getOrCreate(databaseId, new MasterDatabaseFactory());
    }

    public void insert(List<LessonProgress> items) throws DbException {
        writeAll((Iterable<LessonProgress>) items, new ProgressBinder(), -1);
    }

    public void deleteByProductId(int productId) throws DbException {
        execute(deleteByProductSql, toStringArray(productId), -1);
    }

    /**
     * The first entry of the type whose extras and word match, or null.
     */
    public LessonProgress find(ProgressType type, String extras, String word) {
        // Example: find(ProgressType.WORD, "x", "cat") binds "1", "x", "cat", so only WORD entries
        // with subtitle "x" and title "cat" match.
        return queryFirst(findSql, new String[]{String.valueOf(type.value), extras, word}, -1, new ProgressReader());
    }

    private static class ProgressBinder extends RowBinder<LessonProgress> {
        @Override
        public String getSql() {
            return table.getInsertSql();
        }

        @Override
        public void bind(LessonProgress item, SQLiteStatement statement) {
            // The item's fields are stored under other column names: score goes to product_id,
            // attempts to element_id and stars to type. ProgressReader maps them back the same
            // way, so an item saved with score 7 reads back with score 7.
            table.productId.bindInt(statement, item.getScore());
            table.elementId.bindInt(statement, item.getAttempts());
            table.type.bindInt(statement, item.getStars());
            table.title.bindString(statement, item.getTitle());
            table.subtitle.bindString(statement, item.getSubtitle());
            table.rank.bindInt(statement, item.getRank());
        }

        @Override
        public void setId(LessonProgress item, int id) {
            // Stores the row id given for the inserted row in the item, so the caller's object
            // carries its database id.
            item.setId(id);
        }
    }

    private static class ProgressReader implements CursorReader<LessonProgress> {
        @Override
        public LessonProgress read(Cursor cursor, DatabasePath path) {
            LessonProgress item = new LessonProgress();
            item.setId(cursor.getInt(table.idColumn.index));
            item.setScore(cursor.getInt(table.productId.index));
            item.setAttempts(cursor.getInt(table.elementId.index));
            item.setStars(cursor.getInt(table.type.index));
            item.setTitle(cursor.getString(table.title.index));
            item.setSubtitle(cursor.getString(table.subtitle.index));
            item.setRank(cursor.getInt(table.rank.index));
            return item;
        }
    }
}
