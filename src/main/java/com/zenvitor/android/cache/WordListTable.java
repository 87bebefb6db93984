/*
 * Describes the word-list table's seven declared columns for WordDao. It is built only through
 * create, so the column fields exist before the index setup runs.
 */
package com.zenvitor.android.cache;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class WordListTable extends TableDefinition
{
    private WordListTable(String alias, String prefix)
    {
        super(alias, prefix);
    }

    public static WordListTable create(String name, String prefix){
        return create(name, prefix, 0);
    }
    /**
     * @param name table name
     * @param prefix table prefix
     * @param columnStartIndex first column index, used when multiple tables are joined in one
     */
    @SuppressWarnings("unchecked")
    public static WordListTable create(String name, String prefix, int columnStartIndex)
    {
        WordListTable table = new WordListTable(name, prefix);
        // Fields are assigned only after the superclass constructor returns, so the column setup
        // has to happen here rather than in that constructor. columnStartIndex shifts the indexes
        // when this table is read as part of a join.
        initialize(table, columnStartIndex);
        return table;
    }

    public ColumnDefinition globalId = new ColumnDefinition("global_id", 1);
    public ColumnDefinition refName = new ColumnDefinition("ref_name", 2);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 3);
    public ColumnDefinition data = new ColumnDefinition("data", 4);
    public ColumnDefinition type = new ColumnDefinition("type", 5);
    public ColumnDefinition state = new ColumnDefinition("state", 6);
    public ColumnDefinition version = new ColumnDefinition("version", 7);
}
