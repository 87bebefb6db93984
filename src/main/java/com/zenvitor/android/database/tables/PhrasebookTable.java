/*
 * Column layout for phrase tables such as favorites. Its six columns take indices 1 to 6, and
 * binders and mappers use these both as statement parameter positions and as cursor positions.
 */
package com.zenvitor.android.database.tables;

public class PhrasebookTable extends TableDefinition {

    public ColumnDefinition phrasebookColumn =  new ColumnDefinition("phrasebook", 1);
    public ColumnDefinition phraseColumn =      new ColumnDefinition("phrase", 2);
    public ColumnDefinition categoryColumn =    new ColumnDefinition("category", 3);
    public ColumnDefinition useCountColumn =    new ColumnDefinition("use_count", 4);
    public ColumnDefinition dateColumn =        new ColumnDefinition("date", 5);
    public ColumnDefinition dataColumn =        new ColumnDefinition("data", 6);

    private PhrasebookTable(String tableName) {
        super(tableName);
    }

    /**
     * The constructor is private, so every instance goes through initialize().
     */
    static PhrasebookTable create(String tableName) {
        PhrasebookTable table = new PhrasebookTable(tableName);
        initialize(table);
        return table;
    }
}
