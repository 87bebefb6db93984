/*
 * Describes a chat-user table's nine columns, numbered 1 to 9, with a table name and alias; create
 * builds each instance.
 */
package com.zenvitor.android.database.tables;

public class ChatUserSchema extends TableDefinition {

    public ColumnDefinition chatId = new ColumnDefinition("chat_id", 1);
    public ColumnDefinition userId = new ColumnDefinition("user_id", 2);
    public ColumnDefinition data = new ColumnDefinition("data", 3);
    public ColumnDefinition state = new ColumnDefinition("state", 4);
    public ColumnDefinition type = new ColumnDefinition("type", 5);
    public ColumnDefinition language = new ColumnDefinition("language", 6);
    public ColumnDefinition lastView = new ColumnDefinition("last_view", 7);
    public ColumnDefinition marker = new ColumnDefinition("marker", 8);
    public ColumnDefinition userGlobalId = new ColumnDefinition("user_global_id", 9);

    private ChatUserSchema(String tableName, String alias) {
        super(tableName, alias);
    }

    /**
     * Package-private factory; initialize runs after construction, so it sees the column fields
     * already set.
     */
    static ChatUserSchema create(String tableName, String alias) {
        ChatUserSchema table = new ChatUserSchema(tableName, alias);
        initialize(table);
        return table;
    }
}
