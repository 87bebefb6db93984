/*
 * Describes a chat table's twenty columns on top of the table name and alias held by
 * TableDefinition. Each column is a ColumnDefinition holding its name and a number from 1 to 20.
 * Instances come only from create, which builds the object and then passes it to initialize.
 */
package com.zenvitor.android.database.tables;

public class ChatSchema extends TableDefinition {

    /**
     * The second argument becomes the column's index field, which mappers in this package pass to
     * Cursor getters as the column position.
     */
    public ColumnDefinition chatId = new ColumnDefinition("chat_id", 1);
    public ColumnDefinition lastRead = new ColumnDefinition("last_read", 2);
    public ColumnDefinition type = new ColumnDefinition("type", 3);
    public ColumnDefinition typeArg = new ColumnDefinition("type_arg", 4);
    public ColumnDefinition state = new ColumnDefinition("state", 5);
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 6);
    public ColumnDefinition version = new ColumnDefinition("version", 7);
    public ColumnDefinition date = new ColumnDefinition("date", 8);
    public ColumnDefinition data = new ColumnDefinition("data", 9);
    public ColumnDefinition chatGuid = new ColumnDefinition("chat_guid", 10);
    public ColumnDefinition lastView = new ColumnDefinition("last_view", 11);
    public ColumnDefinition lpi = new ColumnDefinition("lpi", 12);
    public ColumnDefinition language = new ColumnDefinition("language", 13);
    public ColumnDefinition firstMsgNumber = new ColumnDefinition("first_msg_number", 14);
    public ColumnDefinition lastMsgNumber = new ColumnDefinition("last_msg_number", 15);
    public ColumnDefinition lastMsgId = new ColumnDefinition("last_msg_id", 16);
    public ColumnDefinition lastMsgTime = new ColumnDefinition("last_msg_time", 17);
    public ColumnDefinition lastSeenMsgNumber = new ColumnDefinition("last_seen_msg_number", 18);
    public ColumnDefinition lastSeenMsgTime = new ColumnDefinition("last_seen_msg_time", 19);
    public ColumnDefinition deletedToMsgNumber = new ColumnDefinition("deleted_to_msg_number", 20);

    private ChatSchema(String tableName, String alias) {
        super(tableName, alias);
    }

    /**
     * initialize runs here rather than from a constructor because Java runs these field
     * initializers only after the TableDefinition constructor returns. By this point every column
     * field is set.
     */
    public static ChatSchema create(String tableName, String alias) {
        ChatSchema table = new ChatSchema(tableName, alias);
        initialize(table);
        return table;
    }
}
