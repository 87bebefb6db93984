package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.chat.notification.ItemKey;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.PiecesDatabaseFactory;
import com.zenvitor.android.database.tables.schemas.NotificationSchema;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notification items (TPieces in pieces.db, registry slot -7). A row's marker holds the chat key
 * and depends_on the message key; state 0 is pending, 1 unread and 2 removed.
 */
public class MessageStore extends BaseDao {
    static final NotificationSchema table = NotificationSchema.create("TPieces", "tp");
    private static final ContentCursorMapper mapper = new ContentCursorMapper();

    private static final String selectByStateSql = String.format("SELECT %s FROM %s WHERE %s=? ORDER BY %s",
            table, table.getTableName(), table.state, table.idColumn);
    /** The newest unread items (new 0 or notified 1), at most the given number, oldest first. */
    private static final String selectNewestSql = String.format("SELECT * FROM (SELECT %s FROM %s WHERE %s<2 ORDER BY %s DESC LIMIT ?) ORDER BY %s",
            table, table.getTableName(), table.state, table.idColumn, table.idColumn);
    private static final String selectByTypesAndStateSql = String.format("SELECT %s FROM %s WHERE (%s=? OR %s=?) AND %s=? AND %s<2 ORDER BY %s",
            table, table.getTableName(), table.type, table.type, table.channel, table.state, table.idColumn);
    /**
     * Per chat key (dependsOn, "chat:" and the chat id): the messages of its unread items, new (0)
     * or notified (1).
     */
    private static final String countByMarkerSql = String.format("SELECT MAX(%s),%s,SUM(%s) FROM %s WHERE (%s=? OR %s=?) AND %s<2 GROUP BY %s",
            table.idColumn, table.dependsOn, table.count, table.getTableName(), table.type, table.type, table.state, table.dependsOn);
    private static final String countUnreadSql = String.format("SELECT COUNT(*) FROM %s WHERE (%s=? OR %s=?) AND %s=? AND %s=? AND %s<2",
            table.getTableName(), table.type, table.type, table.channel, table.notify, table.state);
    private static final String deleteChatSql = String.format("DELETE FROM %s WHERE %s=? AND %s=?",
            table.getTableName(), table.channel, table.type);
    private static final String setStateSql = String.format("UPDATE %s SET %s=? WHERE %s=?",
            table.getTableName(), table.state, table.dependsOn);
    private static final String setChatStateSql = String.format("UPDATE %s SET %s=2 WHERE %s=? AND (%s=? OR %s=?)",
            table.getTableName(), table.state, table.dependsOn, table.type, table.type);
    private static final String deleteByKeySql = String.format("DELETE FROM %s WHERE %s=?",
            table.getTableName(), table.dependsOn);

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    protected int getDefaultIndex() {
        return -7;
    }

    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        DatabaseConnection connection = DatabaseRegistry.get(databaseId);
        return connection != null ? connection : DatabaseRegistry.getOrCreate(databaseId, new PiecesDatabaseFactory());
    }

    /**
     * Rewrites item id and state of rows already stored, matched by row id (MessageSyncManager's
     * saveItems: the statuses that a sync replaces).
     */
    public <T extends ChatItem> void insert(Collection<T> items) throws DbException {
        writeAll(items, new UpdateContentStatement<T>(), getDefaultIndex());
    }

    /**
     * New rows; each item gets its row id back (MessageSyncManager's storeAll: new items).
     */
    public <T extends ChatItem> void saveAll(Collection<T> items) throws DbException {
        writeAll((Iterable<T>) items, new InsertContentStatement<T>(), getDefaultIndex());
    }

    /**
     * Drops the older rows that the given items replace (see DeleteStatement), then stores the items.
     */
    public <T extends ChatItem> void update(Collection<T> items) throws DbException {
        writeAll(items, new DeleteStatement<T>(), getDefaultIndex());
        saveAll(items);
    }

    public List<ChatItemImpl> loadPending() {
        return queryList(selectByStateSql, toStringArray(0), getDefaultIndex(), mapper);
    }

    /**
     * The newest unread items, at most this many (MessageSyncManager.sendNotification asks for
     * ManagerNotification's limit of 5).
     */
    public List<ChatItemImpl> loadByType(int limit) {
        return queryList(selectNewestSql, toStringArray(limit), getDefaultIndex(), mapper);
    }

    /**
     * Unread rows of the two types, counted per chat key.
     */
    public Map<String, ItemKey> queryStatuses(int type1, int type2) {
        Map<String, ItemKey> result = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(countByMarkerSql, toStringArray(type1, type2), getDefaultIndex());
            while (cursor.moveToNext()) {
                String key = cursor.getString(1);
                if (key != null)
                    result.put(key, new ItemKey(cursor.getInt(0), key, cursor.getInt(2)));
            }
        } catch (Exception e) {
            AppLog.log(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Unread rows of the two types from the given channel (MessageNotifier's items come from
     * channel 1), under their key and their alternate keys.
     */
    public Map<String, ChatItemImpl> queryItemsByKey(int type1, int type2, int channel) {
        return queryMultiKeyMap(selectByTypesAndStateSql, toStringArray(type1, type2, channel), getDefaultIndex(), mapper);
    }

    /** Unread rows of the two types from the channel with this notify mark. */
    public int countUnread(int type1, int type2, int channel, int notify) {
        Integer count = queryFirst(countUnreadSql, toStringArray(type1, type2, channel, notify), getDefaultIndex(), new IntegerRowMapper());
        return count != null ? count : 0;
    }

    public void deleteChat(int chatId, int type) throws DbException {
        execute(deleteChatSql, toStringArray(chatId, type), getDefaultIndex());
    }

    public void deleteByIds(List<String> keys) throws DbException {
        for (String key : keys)
            execute(deleteByKeySql, new String[]{key}, getDefaultIndex());
    }

    public void setMessageState(String key, int state) throws DbException {
        execute(setStateSql, new String[]{String.valueOf(state), key}, getDefaultIndex());
    }

    /**
     * Marks the rows of the given chats and types as removed.
     */
    public void updateStatuses(List<String> chatKeys, Integer[] types) throws DbException {
        for (String key : chatKeys)
            execute(setChatStateSql, new String[]{key, String.valueOf(types[0]), String.valueOf(types[1])}, getDefaultIndex());
    }
}
