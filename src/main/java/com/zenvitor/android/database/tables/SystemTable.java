/*
 * Column layout of the system table: nine final columns numbered 1 to 9, from global_type to
 * version, which SystemDao.readSystemRecord reads by index.
 */
package com.zenvitor.android.database.tables;

class SystemTable extends TableDefinition {
    /**
     * Declared final, so once construction is done no column definition here can be replaced.
     */
    public final ColumnDefinition globalType = new ColumnDefinition("global_type", 1);
    public final ColumnDefinition sortKey = new ColumnDefinition("sort_key", 2);
    public final ColumnDefinition type = new ColumnDefinition("type", 3);
    public final ColumnDefinition state = new ColumnDefinition("state", 4);
    public final ColumnDefinition name = new ColumnDefinition("name", 5);
    public final ColumnDefinition parameters = new ColumnDefinition("parameters", 6);
    public final ColumnDefinition creationDate = new ColumnDefinition("creation_date", 7);
    public final ColumnDefinition lastModified = new ColumnDefinition("last_modified", 8);
    public final ColumnDefinition version = new ColumnDefinition("version", 9);

    private SystemTable(String tableName) {
        super(tableName);
    }

    /**
     * The constructor is private so every instance goes through here, with initialize running
     * after the column fields have been assigned.
     */
    static SystemTable create(String tableName) {
        SystemTable table = new SystemTable(tableName);
        TableDefinition.initialize(table);
        return table;
    }
}
