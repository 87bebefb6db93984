/*
 * Describes the vocab table's eight declared columns for the cache DAO. The private constructor
 * means a table can only be built through create, so the column setup always runs after
 * construction.
 */
package com.zenvitor.android.cache;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class VocabTable extends TableDefinition {
    private VocabTable(String alias, String prefix)
    {
        super(alias, prefix);
    }

    public static VocabTable create(String name, String prefix){
        return create(name, prefix, 0);
    }
    /**
     * @param name table name
     * @param prefix table prefix
     * @param columnStartIndex first column index, used when multiple tables are joined in one
     */
    @SuppressWarnings("unchecked")
    public static VocabTable create(String name, String prefix, int columnStartIndex)
    {
        VocabTable table = new VocabTable(name, prefix);
        // initialize runs here, after the constructor, because these column fields are assigned
        // only once the superclass constructor returns. A nonzero columnStartIndex shifts every
        // index, which WordDao uses for the vocab part of its word join.
        initialize(table, columnStartIndex);
        return table;
    }

    public ColumnDefinition globalId = new ColumnDefinition("global_id", 1);
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 2);
    public ColumnDefinition meaning = new ColumnDefinition("meaning", 3);
    public ColumnDefinition audioTag = new ColumnDefinition("audio_tag", 4);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 5);
    public ColumnDefinition data = new ColumnDefinition("data", 6);
    public ColumnDefinition type = new ColumnDefinition("type", 7);
    public ColumnDefinition state = new ColumnDefinition("state", 8);
}
