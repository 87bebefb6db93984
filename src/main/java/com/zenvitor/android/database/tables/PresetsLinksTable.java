/*
 * Column layout for preset links: nine final columns at indices 1 to 9, used as statement
 * parameter and cursor positions. Instances come only from create(), which runs initialize on the
 * new table; the alias is fixed at creation.
 */
package com.zenvitor.android.database.tables;

public class PresetsLinksTable extends TableDefinition {
    public final ColumnDefinition globalTypeColumn = new ColumnDefinition("global_type", 1);
    public final ColumnDefinition keyIdColumn = new ColumnDefinition("key_id", 2);
    public final ColumnDefinition objectIdColumn = new ColumnDefinition("object_id",3);
    public final ColumnDefinition sortKeyColumn = new ColumnDefinition("sort_key",4);
    public final ColumnDefinition typeColumn = new ColumnDefinition("type",5);
    public final ColumnDefinition stateColumn = new ColumnDefinition("state",6);
    public final ColumnDefinition parametersColumn = new ColumnDefinition("parameters",7);
    public final ColumnDefinition objectTypeColumn = new ColumnDefinition("object_type",8);
    public final ColumnDefinition tagColumn = new ColumnDefinition("tag",9);

    private PresetsLinksTable(String tableName, String aliasName) {
        super(tableName, aliasName);
    }

    static PresetsLinksTable create(String tableName, String aliasName) {
        PresetsLinksTable table = new PresetsLinksTable(tableName, aliasName);
        initialize(table);
        return table;
    }
}
