/*
 * Defines the merge table's four data columns, indexed 1 to 4. Every instance is built through
 * create, so initialize runs on it after its fields are set.
 */
package com.zenvitor.android.storage.messages.tables;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class MergeColumns extends TableDefinition {
    public ColumnDefinition proxyId = new ColumnDefinition("proxy_id", 1);
    public ColumnDefinition productId = new ColumnDefinition("product_id", 2);
    public ColumnDefinition objectId = new ColumnDefinition("object_id", 3);
    public ColumnDefinition type = new ColumnDefinition("type", 4);

    private MergeColumns(String tableName) {
        super(tableName);
    }

    static MergeColumns create(String tableName) {
        MergeColumns table = new MergeColumns(tableName);
        initialize(table);
        return table;
    }
}
