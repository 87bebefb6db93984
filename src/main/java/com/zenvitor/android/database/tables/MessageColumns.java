/*
 * Declares the message table's fifteen data columns, each with a name and an index from 1 to 15.
 * Every instance is built through a factory that runs initialize on the finished object.
 */
package com.zenvitor.android.database.tables;

class MessageColumns extends TableDefinition {
    /**
     * Each index is also the parameter position that the message insert and update adapters bind
     * to, because they pass column.index straight to the statement.
     */
    public ColumnDefinition messageId = new ColumnDefinition("message_id", 1);
    public ColumnDefinition userId = new ColumnDefinition("user_id", 2);
    public ColumnDefinition chatId = new ColumnDefinition("chat_id", 3);
    public ColumnDefinition text = new ColumnDefinition("text", 4);
    public ColumnDefinition data = new ColumnDefinition("data", 5);
    public ColumnDefinition primaryType = new ColumnDefinition("type1", 6);
    public ColumnDefinition secondaryType = new ColumnDefinition("type2", 7);
    public ColumnDefinition tertiaryType = new ColumnDefinition("type3", 8);
    public ColumnDefinition state = new ColumnDefinition("state", 9);
    public ColumnDefinition date = new ColumnDefinition("date", 10);
    public ColumnDefinition role = new ColumnDefinition("role", 11);
    public ColumnDefinition guid = new ColumnDefinition("guid", 12);
    public ColumnDefinition status = new ColumnDefinition("status", 13);
    public ColumnDefinition messageNumber = new ColumnDefinition("message_number", 14);
    public ColumnDefinition version = new ColumnDefinition("version", 15);

    private MessageColumns(String tableName, String selection) {
        super(tableName, selection);
    }

    /**
     * The constructor is private, so every instance comes from here and reaches initialize only
     * after all of its column fields are set.
     */
    static MessageColumns create(String tableName, String selection) {
        MessageColumns table = new MessageColumns(tableName, selection);
        initialize(table);
        return table;
    }
}
