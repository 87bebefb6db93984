/*
 * Table definition for group items with only the inherited item columns; create() runs initialize
 * before returning the table.
 */
package com.zenvitor.android.database.tables;

class GroupItemTable extends ItemTableDefinition {
    private GroupItemTable(String tableName) {
        super(tableName);
    }

    static GroupItemTable create(String tableName) {
        GroupItemTable table = new GroupItemTable(tableName);
        initialize(table);
        return table;
    }
}
