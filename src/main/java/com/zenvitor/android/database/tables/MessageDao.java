/*
 * Reads and writes chat messages in the TMessage table. List queries left-join a message link
 * table, named after GroupMessageStore's table, on message id and chat id, and order rows by
 * message date; their SQL is assembled once at class load from the column definitions. getById
 * checks a soft identity cache keyed by _id before querying, and saveAll fills it. Each query and
 * write passes -2 as its int argument, the value getConnectionId also returns.
 */
package com.zenvitor.android.database.tables;

import android.text.TextUtils;

import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.SoftCache;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageDao extends TypedDao<ChatMessage> {
	
	/**
	 * Aliased tm; the range queries also name their derived table tm, so the outer tm.column
	 * references and join conditions refer to that filtered subset.
	 */
	static final MessageColumns messageTable = MessageColumns.create("TMessage", "tm");
	/**
	 * A second alias of the same table, tm2, lets getMessagesByIds join TMessage with a grouped
	 * copy of itself.
	 */
	private static final MessageColumns messageTableAlias = MessageColumns.create("TMessage", "tm2");
	private static final ChatSchema chatRoomTable = ChatSchema.create("TChatRoom","tch");
	/**
	 * The third argument is the message column count, the number of columns each joined select
	 * lists before the link table's own.
	 */
	private static final MessageLinkTable chatTableDefinition = MessageLinkTable.create(
			GroupMessageStore.table.getTableName(), "td",
			messageTable.getColumnCount());
	
	/**
	 * Message objects keyed by _id, registered with DatabaseRegistry in the static block below;
	 * getById consults it before querying.
	 */
	static final SoftCache<Integer, ChatMessage> identityCache = new SoftCache<Integer, ChatMessage>();
	
    /**
     * Returns -2, the same value as getConnectionId; each query here passes it as its int
     * argument.
     */
    private int getMessageLimit() {
        return -2;
    }

	static{
        DatabaseRegistry.register(identityCache);
	}
	
	public MessageDao() {
	}

    /**
     * Joined select for one chat's messages whose message id is above the second argument, oldest
     * first; dates are compared as zero-padded strftime text with fractional seconds, which sorts
     * in time order.
     */
    private static final String messagesAfterQuery = String.format(
            "SELECT %s,%s FROM " +
                    "%s LEFT JOIN %s ON %s=%s AND %s=%s " +
                    "WHERE %s=? AND %s>? ORDER BY strftime(%s, %s) ASC",
            messageTable.getColumnNames(), chatTableDefinition.getColumnNames(), messageTable.getJoinedName(),
            chatTableDefinition.getJoinedName(), messageTable.messageId.alias, chatTableDefinition.messageIdColumn.alias,
            messageTable.chatId.alias, chatTableDefinition.chatIdColumn.alias,
            messageTable.chatId.alias, messageTable.messageId.alias,
            "'%Y-%m-%d %H:%M:%f'", messageTable.date.alias);
    /**
     * Formatting the table with %s inserts its plain column list, so these single-table selects
     * return columns at their index positions.
     */
    private static final String selectByIdQuery = String.format("SELECT %s FROM %s WHERE %s=?", messageTable, messageTable.getTableName(), messageTable.idColumn);
    private static final String selectByChatAndMessageQuery = String.format("SELECT %s FROM %s WHERE  %s=? AND %s=?", messageTable, messageTable.getTableName(), messageTable.chatId, messageTable.messageId);
    /**
     * Rows whose message id is at most the first argument and whose state equals the second.
     */
    private static final String selectByIdAndStateQuery = String.format("SELECT %s FROM %s WHERE %s<=? AND %s=?", messageTable, messageTable.getTableName(), messageTable.messageId, messageTable.state);
    /**
     * ORs the bound flags into state, so state 1 with flags 4 becomes 5; the %1$s-style indices
     * let the state column name appear twice.
     */
    private static final String updateFlagsQuery = String.format("UPDATE %1$s SET %2$s=%2$s|? WHERE %3$s=?", messageTable.getTableName(), messageTable.state, messageTable.idColumn);
    private static final MessageCursorMapper messageMapper = new MessageCursorMapper();
    
    /**
     * First row for the chat and message id pair, read by the shared message mapper.
     */
    public ChatMessage getMessage(int chatId, int messageId){
    	return this.queryFirst(selectByChatAndMessageQuery, 
    			new String[] {
    					String.valueOf(chatId), 
    					String.valueOf(messageId)
    			}, this.getMessageLimit(), this.messageMapper);
    }
    
    /**
     * A message number of 0 or less passes regardless of range: for chat 3 with 10 to 20, numbers
     * 10 through 20 and every non-positive number in chat 3 are returned. CAST makes the string
     * arguments compare as integers.
     */
    private static final String messagesInRangeQuery = String.format(
            "SELECT %s,%s FROM " +
                    "(SELECT %s FROM %s WHERE %s=CAST( ? AS INTEGER) AND (%s <= 0 OR %s BETWEEN CAST( ? AS INTEGER) AND CAST( ? AS INTEGER))) tm " +
                    "LEFT JOIN %s ON %s=%s AND %s=%s ORDER BY strftime(%s, %s) ASC",
            messageTable.getColumnNames(), chatTableDefinition.getColumnNames(), messageTable.getColumnNames(),
            messageTable.getJoinedName(), messageTable.chatId.alias, messageTable.messageNumber.alias,
            messageTable.messageNumber.alias, chatTableDefinition.getJoinedName(),
            messageTable.messageId.alias, chatTableDefinition.messageIdColumn.alias,
            messageTable.chatId.alias, chatTableDefinition.chatIdColumn.alias,
            "'%Y-%m-%d %H:%M:%f'", messageTable.date.alias);

    /**
     * Rows are read by a MessageChangeChecker over a ServerMessageMapper for message columns and a
     * MessageLinkReader for the joined link columns.
     */
    public List<ChatSession> getMessagesInRange(int chatId, int fromNumber, int toNumber){
    	return this.queryList(messagesInRangeQuery, 
    			new String[] { String.valueOf(chatId), String.valueOf(fromNumber), String.valueOf(toNumber) }, 
    			this.getMessageLimit(), new MessageChangeChecker(
    					new ServerMessageMapper(this.messageMapper), new MessageLinkReader(chatTableDefinition)));
    }
    
    /**
     * The upper bound is the larger of the fourth argument and the message number of the
     * highest-_id TMessage row whose primaryType equals the third argument, a lookup not limited
     * to the chat. If no row matches, SQLite's multi-argument MAX is NULL and only numbers of 0 or
     * less pass.
     */
    private static final String messagesAroundQuery = String.format(
            "SELECT %s,%s FROM " +
                    "(SELECT %s FROM %s WHERE %s=CAST( ? AS INTEGER) AND (%s <= 0 OR %s BETWEEN CAST( ? AS INTEGER) AND MAX((SELECT %s FROM %s WHERE %s=? ORDER BY %s DESC LIMIT 1 OFFSET 0), CAST( ? AS INTEGER)))) tm " +
                    "LEFT JOIN %s ON %s=%s AND %s=%s ORDER BY strftime(%s, %s) ASC",
            messageTable.getColumnNames(), chatTableDefinition.getColumnNames(), messageTable.getColumnNames(),
            messageTable.getJoinedName(), messageTable.chatId.alias,
            messageTable.messageNumber.alias, messageTable.messageNumber.alias,
            messageTable.messageNumber.name, messageTable.getTableName(),
            messageTable.primaryType.name, messageTable.idColumn.name,
            chatTableDefinition.getJoinedName(),
            messageTable.messageId.alias, chatTableDefinition.messageIdColumn.alias,
            messageTable.chatId.alias, chatTableDefinition.chatIdColumn.alias,
            "'%Y-%m-%d %H:%M:%f'", messageTable.date.alias);

    public List<ChatSession> getMessagesAround(int chatId, int fromNumber, int toNumber, int messageId){
    	// Arguments follow placeholder order: chatId, fromNumber, then messageId for the subquery,
    	// then toNumber; for example (3, 10, 20, 55) binds 3, 10, 55, 20.
    	return this.queryList(messagesAroundQuery, 
    			toStringArray(new int[] { chatId, fromNumber, messageId, toNumber }), 
    			this.getMessageLimit(), new MessageChangeChecker(
    					new ServerMessageMapper(this.messageMapper), new MessageLinkReader(chatTableDefinition)));
    }
    
    /**
     * The unary + before the chat column keeps SQLite from using an index for that term; IN (?) is
     * a single placeholder that getMessagesInIds widens.
     */
    private static final String messagesInIdsQuery = String.format(
            "SELECT %s,%s FROM " +
                    "%s LEFT JOIN %s ON %s=%s AND %s=%s " +
                    "WHERE +%s=CAST( ? AS INTEGER) AND %s IN (?) ORDER BY strftime(%s, %s) ASC",
            messageTable.getColumnNames(), chatTableDefinition.getColumnNames(), messageTable.getJoinedName(), 
            chatTableDefinition.getJoinedName(), messageTable.messageId.alias, 
            chatTableDefinition.messageIdColumn.alias, messageTable.chatId.alias, 
            chatTableDefinition.chatIdColumn.alias, messageTable.chatId.alias, 
            messageTable.messageId.alias, "'%Y-%m-%d %H:%M:%f'", messageTable.date.alias);
    
    public List<ChatSession> getMessagesInIds(int chatId, List<Integer> messageIds){
    	// args[0] holds the chat id and each message id follows; for ids [7, 9] in chat 3 this
    	// gives [3, 7, 9] and IN (?,?).
    	String[] args = new String[messageIds.size() + 1];
    	args[0] = String.valueOf(chatId);
    	for (int i = 0; i < messageIds.size(); i++)
    		args[i + 1] = String.valueOf(messageIds.get(i));
    	String placeholders = TextUtils.join(",", Collections.nCopies(messageIds.size(), "?"));
    	// With an empty list the clause becomes IN () and only the chat id is bound.
    	return this.queryList(messagesInIdsQuery.replace("IN (?)", "IN (" + placeholders + ")"), 
    			args, 
    			this.getMessageLimit(), new MessageChangeChecker(
    					new ServerMessageMapper(this.messageMapper), new MessageLinkReader(chatTableDefinition)));
    }

    /**
     * A cache hit skips the database; otherwise the row is read by _id.
     */
    public ChatMessage getById(int id) {
        ChatMessage message = identityCache.get(id);
        return message != null ? message : this.queryFirst(selectByIdQuery,
                new String[] { String.valueOf(id) }, this.getMessageLimit(), this.messageMapper);
    }

    /**
     * Binds 0 and 0, so it returns rows with message id at most 0 and state 0.
     */
    public List<ChatMessage> getUnsentMessages() {
        return this.queryList(selectByIdAndStateQuery,
                new String[] { String.valueOf(0), String.valueOf(0) }, this.getMessageLimit(), this.messageMapper);
    }

    /**
     * Goes through saveCollection and its update adapter, not saveAll's insert adapter.
     */
    public void save(ChatMessage message) throws DbException{
        List chatList = new ArrayList(1);
        chatList.add(message);
    	saveCollection(chatList);
    }
    
    /**
     * The subquery groups rows whose primaryType is not among the given ids by chat and keeps one
     * id per chat under a HAVING on the latest strftime date; the outer join loads the full rows
     * for those ids. No arguments are bound.
     */
    public Map<Integer, ChatMessage> getMessagesByIds(Integer... arrMessageIds){
    	return this.queryMap(String.format(
    			"SELECT %s FROM %s JOIN (SELECT %s FROM %s WHERE %s NOT IN(%s) GROUP BY %s HAVING MAX(strftime(%s, %s))) %s ON %s=%s",
    			messageTable.getColumnNames(), messageTable.getJoinedName(),
    			messageTableAlias.idColumn.alias, messageTableAlias.getJoinedName(),
    			messageTableAlias.primaryType.alias, joinIds(arrMessageIds), messageTableAlias.chatId.alias, 
    			"'%Y-%m-%d %H:%M:%f'", messageTableAlias.date.alias, messageTableAlias.getAlias(),
    			messageTable.idColumn.alias, messageTableAlias.idColumn.alias), null, getMessageLimit(), messageMapper);
    }

    // Saves the given messages and caches those that already have an id.
    public <T extends ChatMessage> void saveAll(Iterable<T> allChats) throws DbException {
        // The cache loop runs after writeAll, so an id set during the write is seen; messages with
        // id 0 or less are not cached. allChats is iterated twice.
        this.writeAll(allChats, new MessageInsertAdapter(), -2);
        for(T message : allChats) {
            if(message.getId() > 0) {
                identityCache.put(message.getId(), message);
            }
        }
    }

    /**
     * Unlike saveAll, it leaves identityCache untouched.
     */
    public <T extends Message> void saveCollection(Collection<T> allChats) throws DbException {
        this.writeAll(allChats, new MessageUpdateAdapter(), -2);
    }
    
    /**
     * Bitwise test on state: a row matches when it shares at least one bit with the argument.
     */
    private static final String selectByFlagsQuery = String.format("SELECT %s FROM %s WHERE (%s & ?) != 0", messageTable, messageTable.getTableName(), messageTable.state);
    private static final String deleteByChatQuery = String.format("DELETE FROM %s WHERE %s=?", messageTable.getTableName(), messageTable.chatId);

    /**
     * Messages whose state holds any of the given flag bits.
     */
    public Map<Integer, ChatMessage> loadMessagesByFlags(int flags) {
        // For flags 6, states 2, 4 and 7 match while states 1 and 8 do not.
        return this.queryMap(selectByFlagsQuery, toStringArray(flags), getMessageLimit(), messageMapper);
    }

    /**
     * One DELETE per chat id, each executed separately; an empty list does nothing.
     */
    public void deleteByChatIds(List<Integer> chatIds) throws DbException {
        for (Integer chatId : chatIds)
            execute(deleteByChatQuery, new String[] { String.valueOf(chatId) }, getConnectionId());
    }

    public void deleteAll(Collection<Integer> ids) throws DbException{
    	// DeleteByColumnBinder keys each statement on _id, one statement per id.
    	this.writeAll(ids, new DeleteByColumnBinder(messageTable.getTableName(), messageTable.idColumn), getConnectionId());
    }

    @Override
    protected TableDefinition getTable() {
            return messageTable;
    }
}
