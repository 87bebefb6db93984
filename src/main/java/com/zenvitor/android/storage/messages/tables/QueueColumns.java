/*
 * Defines the download queue table's nine data columns, indexed 1 to 9. header holds a blob and
 * time_stamp a long, matching how the mapper reads them and the adapters bind them.
 */
package com.zenvitor.android.storage.messages.tables;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class QueueColumns extends TableDefinition {
    public ColumnDefinition state = new ColumnDefinition("state", 1);
    public ColumnDefinition product = new ColumnDefinition("product", 2);
    public ColumnDefinition scheme = new ColumnDefinition("scheme", 3);
    public ColumnDefinition fileToken = new ColumnDefinition("file_token", 4);
    public ColumnDefinition length = new ColumnDefinition("length", 5);
    public ColumnDefinition position = new ColumnDefinition("position", 6);
    public ColumnDefinition offset = new ColumnDefinition("offset", 7);
    public ColumnDefinition timeStamp = new ColumnDefinition("time_stamp", 8);
    public ColumnDefinition header = new ColumnDefinition("header", 9);

    private QueueColumns(String tableName) {
        super(tableName);
    }

    /**
     * The constructor is private, so every instance comes from here with initialize already run on
     * its column fields.
     */
    static QueueColumns create(String tableName) {
        QueueColumns table = new QueueColumns(tableName);
        initialize(table);
        return table;
    }
}
