/*
 * Definition of an object table with nine columns numbered 1 to 9, from parent_id to stat_flag,
 * created only through the factory.
 */
package com.zenvitor.android.database.tables;

class ObjectTable extends TableDefinition {
    /**
     * The numbers are the indexes used when reading cursors and binding statements, so each must
     * stay unique within the table.
     */
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 1);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 2);
    public ColumnDefinition type = new ColumnDefinition("type", 3);
    public ColumnDefinition state = new ColumnDefinition("state", 4);
    public ColumnDefinition name = new ColumnDefinition("name", 5);
    public ColumnDefinition image = new ColumnDefinition("image", 6);
    public ColumnDefinition productId = new ColumnDefinition("product_id", 7);
    public ColumnDefinition objectId = new ColumnDefinition("object_id", 8);
    public ColumnDefinition statFlag = new ColumnDefinition("stat_flag", 9);

    private ObjectTable(String tableName) {
        super(tableName);
    }

    /**
     * initialize runs after construction because the column fields are assigned only once the
     * superclass constructor has returned.
     */
    static ObjectTable create(String tableName) {
        ObjectTable table = new ObjectTable(tableName);
        TableDefinition.initialize(table);
        return table;
    }
}
