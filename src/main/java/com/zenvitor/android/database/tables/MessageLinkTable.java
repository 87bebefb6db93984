package com.zenvitor.android.database.tables;

/**
 * Columns of the local message table kept by GroupMessageStore (files, voice and group messages).
 * MessageDao joins it to TMessage on message id and chat id, shifting these indices past the
 * message columns.
 */
class MessageLinkTable extends TableDefinition {
    public ColumnDefinition messageIdColumn = new ColumnDefinition("message_id", 1);
    public ColumnDefinition chatIdColumn = new ColumnDefinition("chat_id", 2);
    public ColumnDefinition userIdColumn = new ColumnDefinition("user_id", 3);
    public ColumnDefinition textColumn = new ColumnDefinition("text", 4);
    public ColumnDefinition dataColumn = new ColumnDefinition("data", 5);
    public ColumnDefinition typeColumn = new ColumnDefinition("type", 6);
    public ColumnDefinition flagsColumn = new ColumnDefinition("flags", 7);
    public ColumnDefinition orderColumn = new ColumnDefinition("sort_order", 8);
    public ColumnDefinition stateColumn = new ColumnDefinition("state", 9);
    public ColumnDefinition dateColumn = new ColumnDefinition("date", 10);
    public ColumnDefinition priorityColumn = new ColumnDefinition("priority", 11);
    public ColumnDefinition numberColumn = new ColumnDefinition("message_number", 12);

    private MessageLinkTable(String tableName, String alias) {
        super(tableName, alias);
    }

    static MessageLinkTable create(String tableName, String alias, int columnIndexOffset) {
        MessageLinkTable table = new MessageLinkTable(tableName, alias);
        initialize(table, columnIndexOffset);
        return table;
    }
}
