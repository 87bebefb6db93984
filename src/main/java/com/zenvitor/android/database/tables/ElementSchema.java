/*
 * Describes the TElements columns that ElementDao reads: thirteen ColumnDefinitions numbered 1 to
 * 13, with a table name but no alias.
 */
package com.zenvitor.android.database.tables;

class ElementSchema extends TableDefinition {

    /**
     * readElement uses these numbers as cursor positions.
     */
    public ColumnDefinition globalType = new ColumnDefinition("global_type", 1);
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 2);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 3);
    public ColumnDefinition type = new ColumnDefinition("type", 4);
    public ColumnDefinition state = new ColumnDefinition("state", 5);
    public ColumnDefinition name = new ColumnDefinition("name", 6);
    public ColumnDefinition parameters = new ColumnDefinition("parameters", 7);
    public ColumnDefinition statistics = new ColumnDefinition("statistics", 8);
    public ColumnDefinition creationDate = new ColumnDefinition("creation_date", 9);
    public ColumnDefinition lastModified = new ColumnDefinition("last_modified", 10);
    public ColumnDefinition version = new ColumnDefinition("version", 11);
    public ColumnDefinition parentType = new ColumnDefinition("parent_type", 12);
    public ColumnDefinition tag = new ColumnDefinition("tag", 13);

    private ElementSchema(String name) {
        super(name);
    }

    /**
     * Calls initialize after construction, once the column field initializers have run.
     */
    static ElementSchema create(String name) {
        ElementSchema table = new ElementSchema(name);
        initialize(table);
        return table;
    }
}
