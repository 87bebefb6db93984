/*
 * Reads and writes chat rooms and their member rows in SQLite, and keeps a cache of ChatRoom
 * objects keyed by the room's chatId string. Reads go through RoomMapper, which returns the cached
 * object for a key when there is one and otherwise builds and caches a new one, so repeated
 * lookups of a room share one instance. Writes pass a collection and a RowBinder subclass to
 * writeAll; the binder supplies the SQL and binds one item, and the single-item methods wrap their
 * argument in a list and call the batch methods. Room inserts and deletes by key also change the
 * cache, while every update method leaves cached objects as they are.
 */
package com.zenvitor.android.database.tables;

import com.android.internal.util.Predicate;
import com.zenvitor.android.chat.message.ChatMemberInfo;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.SoftCache;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationEntry;
import com.zenvitor.android.servers.messages.ConversationItem;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.MessageRecord;
import com.zenvitor.android.servers.messages.UserStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatRoomDao extends TypedDao<ChatRoom> {

    // Schema

    static final ChatSchema chatRoomTable = ChatSchema.create("TChatRoom", "tch");
    public static final ChatUserSchema chatRoomUserTable = ChatUserSchema.create("TChatRoomTUser", "tcu");
    /**
     * The user table gets the room table's column count, which matches the queries below that
     * select all room columns before the user columns.
     */
    private static UserTable userTable = UserTable.create("TUser", "tu", chatRoomTable.getColumnCount());

    // Cache
    static final SoftCache<String, ChatRoom> roomCache = new SoftCache<>();

    static {
        // The cache is handed to DatabaseRegistry once, when the class loads; RoomMapper,
        // SummaryMapper and the save and delete methods all read or change it.
        DatabaseRegistry.register(roomCache);
    }

    // Mapper
    static final RoomMapper roomMapper = new RoomMapper();

    // Queries
    private static final String selectByKeyQuery = String.format("SELECT %s FROM %s WHERE %s=?",
            chatRoomTable, chatRoomTable.getTableName(), chatRoomTable.chatId);

    private static final String selectByIdQuery = String.format("SELECT %s FROM %s WHERE %s=?",
            chatRoomTable, chatRoomTable.getTableName(), chatRoomTable.idColumn);

    /**
     * Gives one row per member of each room: room key, guid and last-read value, then the member's
     * global id and marker. SummaryMapper reads these by position 0 to 4, so this order must match
     * it, and it merges rows of one room only when they are adjacent.
     */
    private static final String selectJoinQuery = String.format("SELECT %s,%s,%s,%s,%s FROM %s INNER JOIN %s ON %s=%s",
            chatRoomTable.chatId.alias, chatRoomTable.chatGuid.alias, chatRoomTable.lastRead.alias,
            chatRoomUserTable.userGlobalId.alias, chatRoomUserTable.marker.alias,
            chatRoomTable.getJoinedName(),
            chatRoomUserTable.getJoinedName(), chatRoomTable.idColumn.alias, chatRoomUserTable.chatId.alias);

    /**
     * FullRoomUpdateStatement binds the thirteen placeholders in order; each MAX(...,?) and each
     * equals clause adds one, and the last is the row id. The four MAX columns can only grow: with
     * 40 stored and 35 bound, last read stays 40, while the other columns take the bound value.
     */
    static final String updateRoomQuery = String.format("UPDATE %1$s SET %2$s=MAX(%2$s, ?),%3$s=MAX(%3$s, ?),%4$s,%5$s=MAX(%5$s,?),%6$s,%7$s,%8$s,%9$s,%10$s,%11$s,%12$s,%13$s=MAX(%13$s,?) WHERE %14$s",
            chatRoomTable.getTableName(), chatRoomTable.lastRead, chatRoomTable.lastView,
            chatRoomTable.data.getEqualsClause(), chatRoomTable.lpi, chatRoomTable.lastMsgId.getEqualsClause(),
            chatRoomTable.chatGuid.getEqualsClause(), chatRoomTable.lastMsgTime.getEqualsClause(),
            chatRoomTable.firstMsgNumber.getEqualsClause(), chatRoomTable.lastMsgNumber.getEqualsClause(),
            chatRoomTable.lastSeenMsgNumber.getEqualsClause(), chatRoomTable.lastSeenMsgTime.getEqualsClause(),
            chatRoomTable.deletedToMsgNumber, chatRoomTable.idColumn.getEqualsClause());

    private static final String selectUserRoomsQuery = String.format("SELECT %s,%s FROM %s INNER JOIN %s ON %s=%s INNER JOIN %s ON %s=%s WHERE %s!=? AND %s!=?",
            chatRoomTable.getColumnNames(), userTable.getColumnNames(),
            chatRoomTable.getJoinedName(), chatRoomUserTable.getJoinedName(),
            chatRoomTable.idColumn.alias, chatRoomUserTable.chatId.alias,
            userTable.getJoinedName(), userTable.idColumn.alias, chatRoomUserTable.userId.alias,
            chatRoomTable.type.alias, userTable.idColumn.alias);

    private static final String selectKeysQuery = String.format("SELECT %s,%s FROM %s", chatRoomTable.chatId,
            chatRoomTable.lastView, chatRoomTable.getTableName());

    private static final String selectKeyByIdQuery = String.format("SELECT %s FROM %s WHERE %s=?",
            chatRoomTable.lastView, chatRoomTable.getTableName(), chatRoomTable.chatId);

    /**
     * GroupStatusStatement binds these placeholders in order: marker, last view, room id, user id.
     */
    static final String updateRoomUserQuery = String.format("UPDATE %s SET %s,%s WHERE %s AND %s", chatRoomUserTable.getTableName(),
            chatRoomUserTable.marker.getEqualsClause(), chatRoomUserTable.lastView.getEqualsClause(),
            chatRoomUserTable.chatId.getEqualsClause(), chatRoomUserTable.userId.getEqualsClause());

    /**
     * Writes only the date column. markDeleted uses this query, so the room row itself is kept.
     */
    static final String updateRoomStatusQuery = String.format("UPDATE %s SET %s WHERE %s", chatRoomTable.getTableName(),
            chatRoomTable.date.getEqualsClause(), chatRoomTable.idColumn.getEqualsClause());

    static final String updateRoomCountQuery = String.format("UPDATE %s SET %s WHERE %s", chatRoomTable.getTableName(),
            chatRoomTable.state.getEqualsClause(), chatRoomTable.idColumn.getEqualsClause());

    static final String updateSettingsQuery = String.format("UPDATE %s SET %s WHERE %s AND %s", chatRoomUserTable.getTableName(),
            chatRoomUserTable.language.getEqualsClause(), chatRoomUserTable.chatId.getEqualsClause(),
            chatRoomUserTable.userId.getEqualsClause());

    /**
     * Only the user id is matched, so every member row of that user gets the new language.
     */
    static final String updateKeysQuery = String.format("UPDATE %s SET %s WHERE %s", chatRoomUserTable.getTableName(),
            chatRoomUserTable.language.getEqualsClause(), chatRoomUserTable.userId.getEqualsClause());

    /**
     * Selects the room columns, then four member columns. ExtraMapper reads those four at offsets
     * counted from the room column count, which fixes their order. The query returns one row per
     * member of the matching room.
     */
    private static final String selectRoomByKeyQuery = String.format("SELECT %s,%s,%s,%s,%s FROM %s INNER JOIN %s ON %s=%s WHERE %s=?",
            chatRoomTable.getColumnNames(), chatRoomUserTable.userId, chatRoomUserTable.userGlobalId.alias,
            chatRoomUserTable.lastView.alias, chatRoomUserTable.language.alias,
            chatRoomTable.getJoinedName(), chatRoomUserTable.getJoinedName(),
            chatRoomTable.idColumn.alias, chatRoomUserTable.chatId.alias,
            chatRoomTable.chatId.alias);

    // Abstract
    @Override
    protected TableDefinition getTable() {
        return chatRoomTable;
    }

    // Operations
    public ChatRoom findByKey(String key) {
        // A cached room is returned without a query. On a miss, RoomMapper adds the loaded room to
        // the cache.
        ChatRoom room = roomCache.get(key);
        return room != null ? room : queryFirst(selectByKeyQuery, new String[]{key}, getConnectionId(), roomMapper);
    }

    /**
     * Binds the record through KeyStatement, which writes its key into the language column of the
     * member rows of the user it names.
     */
    public void updateByKeyPair(RecordKey record) throws DbException {
        List<RecordKey> list = new ArrayList<>();
        list.add(record);
        writeAll(list, new KeyStatement<>(), getConnectionId());
    }

    /**
     * Writes only the state column of this record, taken from getFlags.
     */
    public void updateDefaults(MessageRecord session) throws DbException {
        List<MessageRecord> array = new ArrayList<>();
        array.add(session);
        updateCounts(array);
    }

    /**
     * Runs the thirteen-value room update for one record; the cached object is left unchanged.
     */
    public void updateRecord(ChatRoom record) throws DbException {
        List<ChatRoom> array = new ArrayList<>();
        array.add(record);
        saveBatch(array);
    }

    /**
     * Inserts only the items the filter accepts, yet caches every item in the collection,
     * including those whose row was skipped.
     */
    public void saveMatching(Collection<ChatRoom> items, Predicate<ChatRoom> filter) throws DbException {
        writeAll(items, new FilteredRoomStatement<>(filter), -2);
        for (ChatRoom item : items) {
            roomCache.put(item.getChatId(), item);
        }
    }

    public void saveAll(List<ChatRoom> items) throws DbException {
        // Rooms are inserted first and then cached by name. setRowId has already given each one
        // its new row id (the cast selects the insert overload).
        writeAll((Iterable<ChatRoom>) items, new RoomStatement<>(), -2);
        // Caching runs after the write, so if writeAll throws, no item of this batch is cached.
        for (ChatRoom item : items) {
            roomCache.put(item.getChatId(), item);
        }
    }

    public ChatRoom findRoomByKey(String key) {
        // RoomMapper reads the room columns and ExtraMapper the member columns. Only the first
        // list element is returned, or null when the list is empty. A null key is bound as the
        // text "null" by String.valueOf.
        IdChangeDetector iterator = new IdChangeDetector(roomMapper, new ExtraMapper());
        List<ChatRoom> result = queryList(selectRoomByKeyQuery, new String[]{String.valueOf(key)}, getConnectionId(), iterator);
        return result.size() > 0 ? result.get(0) : null;
    }

    public List<ConversationSnapshot> getWebTableDefinition() {
        // A new SummaryMapper is made on each call because it remembers the previous room's
        // snapshot. A shared instance would merge the first room of this call into the last room
        // of an earlier call whenever their keys match.
        return queryList(selectJoinQuery, null, getConnectionId(), new SummaryMapper());
    }

    public void saveBatch(Collection<ChatRoom> records) throws DbException {
        writeAll(records, new FullRoomUpdateStatement<>(), -2);
    }

    public List<ChatRoom> findRecordsByKey(String key) {
        // Selects rooms in which some member's global id equals key, one row per such membership.
        String query = String.format("SELECT %s FROM %s JOIN %s ON %s=%s WHERE %s=?", chatRoomTable.getColumnNames(),
                chatRoomTable.getJoinedName(), chatRoomUserTable.getJoinedName(),
                chatRoomTable.idColumn.alias, chatRoomUserTable.chatId.alias,
                chatRoomUserTable.userGlobalId.alias);
        return queryList(query, new String[]{key}, getConnectionId(), roomMapper);
    }

    /**
     * The highest room version stored (RoomMapper reads a room's version from last_view); 0 with no
     * rooms.
     */
    public int getRoomsVersion() {
        Integer version = queryFirst(String.format("SELECT IFNULL(MAX(%s), 0) FROM %s", chatRoomTable.lastView, chatRoomTable.getTableName()),
                null, getConnectionId(), new IntegerRowMapper());
        return version != null ? version : 0;
    }

    public ChatRoom findById(int id) {
        // Matches by row id, but RoomMapper still returns the cached object for that row's room
        // key if one exists.
        return queryFirst(selectByIdQuery, new String[]{String.valueOf(id)}, getConnectionId(), roomMapper);
    }

    public void saveRecord(ChatRoom record) throws DbException {
        List<ChatRoom> list = new ArrayList<>(1);
        list.add(record);
        saveAll(list);
    }

    public void markDeleted(Collection<ChatRoom> model) throws DbException {
        // Writes each room's created time into its date column by row id. No row is removed and
        // the cache is not touched.
        writeAll(model, new RoomDeleteStatement<>(), getConnectionId());
    }

    public void deleteRecord(ChatRoom item) throws DbException {
        List<ChatRoom> list = new ArrayList<>();
        list.add(item);
        markDeleted(list);
    }

    public void updateStatuses(Collection<ConversationEntry> model) throws DbException {
        writeAll(model, new GroupStatusStatement<>(), getConnectionId());
    }

    public void updateSettings(Collection<UserStatus> model) throws DbException {
        writeAll(model, new SettingsStatement<>(), getConnectionId());
    }

    public <T extends MessageRecord> void updateCounts(Collection<T> groupReports) throws DbException {
        writeAll(groupReports, new RoomCountStatement<>(), getConnectionId());
    }

    public <T extends ChatMemberInfo> void saveWithDefaults(List<T> keys) throws DbException {
        writeAll((Iterable<T>) keys, new ChatRoomUserStatement<>(), -2);
    }

    public void deleteByKeys(Collection<String> keys) throws DbException {
        // Cache entries are removed first, so even if the delete throws, the next lookup of these
        // keys reads the database.
        for (String key : keys) {
            roomCache.remove(key);
        }
        writeAll(keys, new DeleteKeysStatement(), -2);
    }

    public List<ConversationItem> findUsersInRooms(int key, Collection<Integer> ids) {
        // The ids form the IN list, which is matched against the room type column; key is the only
        // bound value and excludes that user id.
        final String strIds = joinIds(ids);
        final String query = String.format("SELECT %s,%s FROM %s INNER JOIN %s ON %s=%s INNER JOIN %s ON %s=%s WHERE %s IN (%s) AND %s!=?",
                chatRoomTable.getColumnNames(), userTable.getColumnNames(),
                chatRoomTable.getJoinedName(), chatRoomUserTable.getJoinedName(),
                chatRoomTable.idColumn.alias, chatRoomUserTable.chatId.alias,
                userTable.getJoinedName(), userTable.idColumn.alias, chatRoomUserTable.userId.alias,
                chatRoomTable.type.alias, strIds, userTable.idColumn.alias);
        final String[] selectionArgs = toStringArray(new int[]{key});
        // UserMapper builds rooms through the shared RoomMapper, and the UserCursorReader built on
        // userTable reads the user columns that follow the room columns.
        return queryList(query, selectionArgs, getConnectionId(), new IdChangeDetector(new UserMapper(), new UserCursorReader(userTable)));
    }
}
