/*
 * Names one table column and binds values at its index; the same index serves as the statement
 * placeholder number and, in the readers, as the cursor position.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

public class ColumnDefinition {
    /**
     * alias stays null until TableDefinition.initialize sets it to the table alias, a dot and
     * name.
     */
    public String name, alias;
    public int index;

    public ColumnDefinition(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getEqualsClause() {
        return name + "=?";
    }

    public void bindInt(SQLiteStatement statement, int value) {
        statement.bindLong(index, (long) value);
    }

    public void bindLong(SQLiteStatement statement, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(SQLiteStatement statement, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(SQLiteStatement statement, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
