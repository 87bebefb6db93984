/*
 * Adds one column to the item table definition: image at index 17, which PresetDao reads into
 * SettingsData. create runs initialize after construction.
 */
package com.zenvitor.android.database.tables;

class PresetTableDef extends ItemTableDefinition {
    public ColumnDefinition statFlagDef = new ColumnDefinition("image", 17);

    private PresetTableDef(String tableName) {
        super(tableName);
    }

    static PresetTableDef create(String tableName) {
        PresetTableDef table = new PresetTableDef(tableName);
        initialize(table);
        return table;
    }
}
