/*
 * Stores local messages in the TMessageLink table of the connection that getConnectionId picks.
 * addAll inserts new rows through LinkBinder and writes each new row id into its message with
 * setState. saveAll rewrites existing rows, matched by row id. findById and getPending read rows
 * back through MessageLinkReader.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.servers.messages.Message;

import java.util.Collection;
import java.util.List;

/**
 * Local messages (files, voice, group chats) in local.db's TMessageLink. A row whose message id is
 * 0 or less has not reached the server yet.
 */
public class GroupMessageStore extends TypedDao<ChatMessageLocal> {
    /**
     * Offset 0 keeps the column indexes exactly as MessageLinkTable declares them, so the reader's
     * cursor positions match a plain SELECT of this table's columns.
     */
    static final MessageLinkTable table = MessageLinkTable.create("TMessageLink", "tl", 0);
    private static final MessageLinkReader reader = new MessageLinkReader(table);

    private static final String selectByIdSql = String.format("SELECT %s FROM %s WHERE %s=?", table, table.getTableName(), table.idColumn);
    /**
     * Pending rows are those whose message id is 0 or less, in ascending row id: a row with
     * message id 0 or -3 is included, one with 5 is left out.
     */
    private static final String selectPendingSql = String.format("SELECT %s FROM %s WHERE %s<=0 ORDER BY %s", table, table.getTableName(), table.messageIdColumn, table.idColumn);
    private static final String deleteByChatSql = String.format("DELETE FROM %s WHERE %s=?", table.getTableName(), table.chatIdColumn);

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    public ChatMessageLocal findById(int id) {
        // The id goes in as a text argument; the reader itself yields null only for a row whose id
        // column is null.
        return queryFirst(selectByIdSql, toStringArray(id), getConnectionId(), reader);
    }

    public List<ChatMessageLocal> getPending() {
        return queryList(selectPendingSql, getConnectionId(), reader);
    }

    public <T extends Message> void addAll(List<T> messages) throws DbException {
        writeAll((Iterable<T>) messages, new LinkBinder<T>(table.getInsertSql(), false), getConnectionId());
    }

    public <T extends Message> void saveAll(Collection<T> messages) throws DbException {
        writeAll(messages, new LinkBinder<T>(table.getUpdateSql(), true), getConnectionId());
    }

    public void deleteByChatIds(List<Integer> chatIds) throws DbException {
        // Runs one DELETE per chat id. An empty list does nothing, and a DbException ends the
        // loop, so the later ids are not deleted.
        for (Integer chatId : chatIds)
            execute(deleteByChatSql, new String[]{String.valueOf(chatId)}, getConnectionId());
    }

    /**
     * Binds by column index; the update form also binds the row id after the columns.
     */
    private static class LinkBinder<T extends Message> extends RowBinder<T> {
        private final String sql;
        private final boolean update;

        LinkBinder(String sql, boolean update) {
            this.sql = sql;
            this.update = update;
        }

        @Override
        public String getSql() {
            return sql;
        }

        @Override
        public void bind(T message, SQLiteStatement statement) {
            table.messageIdColumn.bindInt(statement, message.getRetryCount());
            table.chatIdColumn.bindInt(statement, message.getKind());
            table.userIdColumn.bindInt(statement, message.getRoomId());
            table.textColumn.bindString(statement, message.getBody());
            table.dataColumn.bindString(statement, message.getTitle());
            table.typeColumn.bindInt(statement, message.getLength());
            table.flagsColumn.bindInt(statement, message.getFlags());
            table.orderColumn.bindInt(statement, message.getOrder());
            table.stateColumn.bindInt(statement, message.getStatus());
            table.dateColumn.bindString(statement, message.getSenderName());
            table.priorityColumn.bindInt(statement, message.getPriority());
            table.numberColumn.bindInt(statement, message.getSize());
            // Only the update form binds the row id, after the twelve column values, for the
            // update statement's WHERE part; inserts bind nothing more.
            if (update)
                statement.bindLong(table.getColumnCount(), message.getId());
        }

        @Override
        public void setId(T message, int id) {
            // On insert the new row id goes into the message through setState, the field
            // MessageLinkReader also fills from the id column; updates leave the message's id as
            // it is.
            if (!update)
                message.setState(id);
        }
    }
}
