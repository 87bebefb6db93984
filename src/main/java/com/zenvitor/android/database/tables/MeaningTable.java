/*
 * Aliased table definition that adds title, locale and meaning columns, numbered 17 to 19, to
 * those ItemTableDefinition declares.
 */
package com.zenvitor.android.database.tables;

class MeaningTable extends ItemTableDefinition {
    public ColumnDefinition title = new ColumnDefinition("title", 17);
    public ColumnDefinition locale = new ColumnDefinition("locale", 18);
    public ColumnDefinition meaning = new ColumnDefinition("meaning", 19);

    private MeaningTable(String tableName, String alias) {
        super(tableName, alias);
    }

    /**
     * The constructor is private so every instance goes through here: subclass field initializers
     * run only after super returns, so initialize must come afterwards to see the three columns
     * set.
     */
    static MeaningTable create(String tableName, String alias) {
        MeaningTable table = new MeaningTable(tableName, alias);
        TableDefinition.initialize(table);
        return table;
    }
}
