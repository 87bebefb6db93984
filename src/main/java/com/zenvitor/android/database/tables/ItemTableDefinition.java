/*
 * Abstract column set shared by item tables: sixteen item columns at indices 1 to 16 plus the
 * inherited _id at 0, so an initialized subclass without extra columns has a column count of 17.
 * Insert and update SQL built from it bind those columns to placeholders 1 to 16.
 */
package com.zenvitor.android.database.tables;

/**
 * Shared columns for item tables. Final public fields are still registered by initialize. Indices
 * 1 to 16 follow _id, so extra columns in a subclass need indices of 17 or more.
 */
public abstract class ItemTableDefinition extends TableDefinition {
    /**
     * The indices run without gaps from 1; a gap or a duplicate would break the match between
     * index, placeholder number and cursor position.
     */
    public final ColumnDefinition
            globalTypeColumn = new ColumnDefinition("global_type", 1),
            parentIdColumn = new ColumnDefinition("parent_id", 2),
            sortKeyColumn = new ColumnDefinition("sort_key", 3),
            typeColumn = new ColumnDefinition("type", 4),
            stateColumn = new ColumnDefinition("state", 5),
            nameColumn = new ColumnDefinition("name", 6),
            parametersColumn = new ColumnDefinition("parameters", 7),
            statisticsColumn = new ColumnDefinition("statistics", 8),
            creationDateColumn = new ColumnDefinition("creation_date", 9),
            lastModifiedColumn = new ColumnDefinition("last_modified", 10),
            versionColumn = new ColumnDefinition("version", 11),
            tagColumn = new ColumnDefinition("tag", 12),
            flagsColumn = new ColumnDefinition("flags", 13),
            fullNameColumn = new ColumnDefinition("fullName", 14),
            descriptionColumn = new ColumnDefinition("description", 15),
            dataColumn = new ColumnDefinition("data", 16);

    protected ItemTableDefinition(String tableName) {
        super(tableName);
    }

    protected ItemTableDefinition(String tableName, String alias) {
        super(tableName, alias);
    }
}
