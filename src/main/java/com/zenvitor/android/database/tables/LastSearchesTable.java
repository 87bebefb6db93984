/*
 * Definition of the last-searches table: search_text at index 1 and search_place at index 2, on
 * top of the inherited columns, with an alias given at creation.
 */
package com.zenvitor.android.database.tables;

class LastSearchesTable  extends TableDefinition {
    public ColumnDefinition searchTextColumn =     new ColumnDefinition("search_text", 1);
    public ColumnDefinition searchPlaceColumn =    new ColumnDefinition("search_place", 2);

    protected LastSearchesTable(String tableName, String aliasName) {
        super(tableName, aliasName);
    }

    static LastSearchesTable create(String tableName, String aliasName) {
        LastSearchesTable table =  new LastSearchesTable(tableName, aliasName);
        initialize(table);
        return table;
    }
}
