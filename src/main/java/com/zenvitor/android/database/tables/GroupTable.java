package com.zenvitor.android.database.tables;

/**
 * Table definition for groups with only the inherited item columns; create() runs initialize on
 * each new table.
 */
class GroupTable extends ItemTableDefinition {
    private GroupTable(String tableName) {
        super(tableName);
    }

    static GroupTable create(String tableName) {
        GroupTable table = new GroupTable(tableName);
        initialize(table);
        return table;
    }
}
