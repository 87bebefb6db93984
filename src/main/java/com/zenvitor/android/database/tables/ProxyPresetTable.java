/*
 * Column layout of the proxy preset table: the same nine names and numbers as ObjectTable, plus
 * play_type at 10 and icon_type at 11.
 */
package com.zenvitor.android.database.tables;

class ProxyPresetTable extends TableDefinition {
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 1);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 2);
    public ColumnDefinition type = new ColumnDefinition("type", 3);
    public ColumnDefinition state = new ColumnDefinition("state", 4);
    public ColumnDefinition name = new ColumnDefinition("name", 5);
    public ColumnDefinition image = new ColumnDefinition("image", 6);
    public ColumnDefinition productId = new ColumnDefinition("product_id", 7);
    public ColumnDefinition objectId = new ColumnDefinition("object_id", 8);
    public ColumnDefinition statFlag = new ColumnDefinition("stat_flag", 9);
    /**
     * ProxyPresetDao.readPreset reads these two columns and ProxyPresetWriter.bind writes them by
     * these numbers, so the numbers must stay unique within the table.
     */
    public ColumnDefinition playType = new ColumnDefinition("play_type", 10);
    public ColumnDefinition iconType = new ColumnDefinition("icon_type", 11);

    private ProxyPresetTable(String tableName) {
        super(tableName);
    }

    /**
     * initialize follows construction so that it sees all eleven column fields, which are assigned
     * only after the superclass constructor has run.
     */
    static ProxyPresetTable create(String tableName) {
        ProxyPresetTable table = new ProxyPresetTable(tableName);
        TableDefinition.initialize(table);
        return table;
    }
}
