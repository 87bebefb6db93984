package com.zenvitor.android.database.tables;

/**
 * Columns of the product word index (TProgress in master.db). Indexes are bind and cursor
 * positions at once.
 */
class ProgressColumns extends TableDefinition {
    public ColumnDefinition productId = new ColumnDefinition("product_id", 1);
    public ColumnDefinition elementId = new ColumnDefinition("element_id", 2);
    public ColumnDefinition type = new ColumnDefinition("type", 3);
    public ColumnDefinition title = new ColumnDefinition("title", 4);
    public ColumnDefinition subtitle = new ColumnDefinition("subtitle", 5);
    public ColumnDefinition rank = new ColumnDefinition("rank", 6);

    private ProgressColumns(String tableName) {
        super(tableName);
    }

    static ProgressColumns create(String tableName) {
        ProgressColumns table = new ProgressColumns(tableName);
        initialize(table);
        return table;
    }
}
