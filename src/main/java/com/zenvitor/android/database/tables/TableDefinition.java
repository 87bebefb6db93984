/*
 * Describes one table through its public ColumnDefinition fields and derives SQL from them. A
 * subclass is passed to initialize once after construction, which collects those fields by
 * reflection, prefixes their aliases with the table alias, shifts their indices and sorts them by
 * index. Insert and update statements skip _id, so with indices counting up from 0 and no offset a
 * column's index is its placeholder number, and select lists start with _id, so the same index is
 * its cursor position. Each SQL string is built on first request and kept.
 */
package com.zenvitor.android.database.tables;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TableDefinition {
    /**
     * Public so initialize's getFields sees it beside a subclass's columns; index 0 sorts it
     * first.
     */
    public final ColumnDefinition idColumn = new ColumnDefinition("_id", 0);
    private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

    private String columnList;
    private String columnNames;
    private String insertOrIgnoreSql;
    private String insertSql;
    private String updateSql;
    private final String tableName;
    private String alias;
    private String joinedName;

    protected TableDefinition(String name) {
        this(name, null);
    }

    protected TableDefinition(String name, String alias) {
        tableName = name;
        this.alias = alias;
        // Built once here; for example TMessage with alias tm gives TMessage AS tm.
        joinedName = tableName + " AS " + this.alias;
    }

    protected static <T extends TableDefinition> void initialize(T table) {
        initialize(table, 0);
    }

    protected static <T extends TableDefinition> void initialize(T table, int columnIndexOffset) {
        // getFields returns public fields, inherited ones included, in no set order, so the
        // columns are sorted once all are added.
        Field[] fields = table.getClass().getFields();

        try {
            for (Field f : fields) {
                Object fVal = f.get(table);

                // Only values of exactly ColumnDefinition are taken; an instance of a subclass of
                // it is skipped.
                if (fVal.getClass().equals(ColumnDefinition.class)) {
                    ColumnDefinition column = (ColumnDefinition) fVal;
                    // For alias tm, _id gets the alias tm._id; with no table alias the column
                    // alias stays unset.
                    if (table.getAlias() != null)
                        column.alias = (table.getAlias() + "." + column.name);
                    // The offset moves every column, _id included: offset 19 puts _id at 19 and
                    // the next column at 20. initialize must run once per table, since a second
                    // call adds each column again and shifts it twice.
                    column.index += columnIndexOffset;

                    table.addColumn(column);
                }
            }

            table.sortColumns();
        } catch (Exception e) {
            // do nothing
        }
    }

    public String getJoinedName() {
        return joinedName;
    }

    protected void addColumn(ColumnDefinition column) {
        columns.add(column);
    }

    public String getTableName() {
        return tableName;
    }

    public String getInsertSql() {
        // Built on first call and reused, so all columns must be registered before any SQL getter
        // runs.
        if (insertSql == null) {
            // The first sorted column, _id, is left out, so placeholder n pairs with the column at
            // index n; with no registered column, subList(1, 0) throws.
            List<ColumnDefinition> insertColumns = columns.subList(1, columns.size());
            List<String> names = new ArrayList<String>(insertColumns.size());
            List<String> questions = new ArrayList<String>(insertColumns.size());
            for (ColumnDefinition c : insertColumns) {
                names.add(c.name);
                questions.add("?");
            }
            // For TWeb this gives INSERT INTO TWeb (state,type,date,data) VALUES (?,?,?,?); SELECT
            // last_insert_rowid().
            insertSql = String.format("INSERT INTO %s (%s) VALUES (%s); SELECT last_insert_rowid()",
                    tableName, TextUtils.join(",", names), TextUtils.join(",", questions));
        }
        return insertSql;
    }

    public String getInsertOrIgnoreSql() {
        if (insertOrIgnoreSql == null) {
            List<ColumnDefinition> insertColumns = columns.subList(1, columns.size());
            List<String> names = new ArrayList<String>(insertColumns.size());
            List<String> questions = new ArrayList<String>(insertColumns.size());
            for (ColumnDefinition c : insertColumns) {
                names.add(c.name);
                questions.add("?");
            }
            insertOrIgnoreSql = String.format("INSERT OR IGNORE INTO %s (%s) VALUES (%s); SELECT last_insert_rowid()",
                    tableName, TextUtils.join(",", names), TextUtils.join(",", questions));
        }
        return insertOrIgnoreSql;
    }

    public String getUpdateSql() {
        if (updateSql == null) {
            List<ColumnDefinition> updateColumns = columns.subList(1, columns.size());
            List<String> equalities = new ArrayList<String>(updateColumns.size());

            for (ColumnDefinition c : updateColumns)
                equalities.add(c.getEqualsClause());

            // For a table of 19 columns, SET fills placeholders 1 to 18 and the _id in WHERE is
            // placeholder 19, equal to getColumnCount.
            updateSql = String.format("UPDATE %s SET %s WHERE %s=?",
                    tableName, TextUtils.join(",", equalities), idColumn);
        }
        return updateSql;
    }

    public String getColumnList() {
        // Plain names, which toString returns, so a table formatted with %s yields this list.
        if (columnList == null)
            columnList = TextUtils.join(",", columns);
        return columnList;
    }

    public String getColumnNames() {
        if (columnNames == null) {
            // Alias-qualified names such as tm._id, for selects that join aliased tables.
            List<String> aliases = new ArrayList<String>(columns.size());

            for (ColumnDefinition c : columns)
                aliases.add(c.alias);

            columnNames = TextUtils.join(",", aliases);
        }

        return columnNames;
    }

    protected void sortColumns() {
        Collections.sort(columns, new ColumnIndexComparator(this));
    }

    /**
     * Counts _id too, so a table with 18 columns besides _id returns 19.
     */
    public int getColumnCount() {
        return columns.size();
    }

    public String getAlias() {
        return this.alias;
    }

    @Override
    public String toString() {
        return getColumnList();
    }
}
