/*
 * DAO for the TUser table with a SoftCache keyed by user id string in front of it. Reads check the
 * cache only in findByKey; the other finders query the connection from
 * getConnection(getConnectionId()) through the shared UserCursorReader. Writes use id -2, and
 * saveAllAsync runs LoadUsersTask on the IO executor while the caller blocks, inserting only users
 * not already stored and then caching them. loadByKeys combines all of this: local lookups first,
 * then one remote search for the misses, optionally saving the results and registering sessions
 * for them. deleteSessionUsers likewise runs DeleteUsersTask on the IO executor and waits for it.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.SoftCache;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.SearchRequest;
import com.zenvitor.android.net.response.SearchResponse;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.messages.MapDeserializer;
import com.zenvitor.android.servers.session.Session;
import com.zenvitor.android.servers.web.sync.SessionSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class UserDao extends TypedDao<User> {
    /**
     * Static fields initialize in textual order, so table must come before the reader and the
     * query strings built from it.
     */
    static final UserTable table = UserTable.create("TUser", "tu");
    /**
     * Keyed by getUserId; entries are added by cacheUser and removed per session member by
     * DeleteUsersTask.
     */
    static final SoftCache<String, User> userCache = new SoftCache<>();
    private static final UserCursorReader columns = new UserCursorReader(table);
    /**
     * findByKeyQuery matches the user id string column, while findByUserIdQuery matches the
     * numeric id column.
     */
    private static final String findByKeyQuery = String.format("SELECT %s FROM %s WHERE %s=?", table, table.getTableName(), table.userIdColumn);
    private static final String findByUserIdQuery = String.format("SELECT %s FROM %s WHERE %s=?", table, table.getTableName(), table.idColumn);
    private static final String findAllQuery = String.format("SELECT %s FROM %s", table, table.getTableName());
    /**
     * Joins users to chat room membership on the user id and filters on the chat id column, so
     * findByUserId and findMapByUserId are given a room id.
     */
    private static final String findByUserIdJoinQuery = String.format("SELECT %s FROM %s JOIN %s ON %s=%s WHERE %s=?",
            table.getColumnNames(), table.getJoinedName(), ChatRoomDao.chatRoomUserTable.getJoinedName(),
            table.idColumn.alias, ChatRoomDao.chatRoomUserTable.userId.alias, ChatRoomDao.chatRoomUserTable.chatId.alias);
    private static final MapDeserializer<String, User> jsonLoader = new JsonUserLoader();

    static {
        DatabaseRegistry.register(userCache);
    }

    private static Map<String, User> toUserMap(List<UserListResponse> responses) {
        Map<String, User> map = new HashMap<>();
        // Only the first response is parsed and later ones are ignored; a null or empty list
        // yields an empty map.
        if (responses != null && responses.size() > 0) {
            UserListResponse responseResult = responses.get(0);
            map = responseResult.parseProfiles(jsonLoader);
            return map;
        }
        return map;
    }

    static void cacheUser(User user) {
        // Users with an id of 0 or less are not cached, and an existing entry is never replaced,
        // so the first object cached for a key stays.
        if (user.getId() > 0 && !userCache.containsKey(user.getUserId())) {
            userCache.put(user.getUserId(), user);
        }
    }

    final void insertAndCacheUsers(Collection<User> users) throws DbException {
        // Caching follows the write; any user whose id is still 0 or less afterwards stays out of
        // the cache.
        writeAll((Iterable<User>) users, new UserInsertBinder<User>(), -2);

        for (User user : users) {
            cacheUser(user);
        }
    }

    private static List<UserListResponse> fetchRemote(Collection<String> ids) throws LoginRequiredException {
        SearchResponse response = new SearchRequest(Authorizer.getProfile().getPalsByIdUrl())
                .setUserIds(ids)
                .execute();
        // A null response becomes an empty list, which toUserMap turns into an empty map.
        return response != null ? response.getProfilesSearchModels() : new ArrayList<UserListResponse>();
    }

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    public User insertUser(User user) throws DbException {
        List<User> list = new ArrayList<>(1);
        list.add(user);
        try {
            // LoadUsersTask returns one user per input, either the stored copy when the user id is
            // already present or the inserted user, so an existing user is not inserted twice.
            List<User> loadedList = saveAllAsync(list);
            return loadedList.size() > 0 ? loadedList.get(0) : null;
        } catch (Exception ex) {
            // Any failure, including the ExecutionException from the task or an interrupted wait,
            // is rethrown wrapped in DbException.
            throw new DbException(ex);
        }
    }

    public User findByKey(String userKey) {
        User user = userCache.get(userKey);
        // Cache first; a user found in the database is returned but not added to the cache here.
        return user == null ? queryFirst(findByKeyQuery, new String[]{userKey}, getConnection(getConnectionId()), columns) : user;
    }

    public User findByKeyWith(String userKey, DatabaseConnection connection) {
        // Bypasses the cache and queries the caller's connection.
        return queryFirst(findByKeyQuery, new String[]{userKey}, connection, columns);
    }

    public List<User> findByIds(List<Integer> ids) {
        // Despite the method's name, ids are matched against the joined chat id column, so a user
        // in several listed rooms comes back once per room.
        String query = "SELECT %s FROM %s JOIN %s ON %s=%s WHERE %s IN (%s)";
        query = String.format(query,
                table.getColumnNames(),
                table.getJoinedName(), ChatRoomDao.chatRoomUserTable.getJoinedName(),
                table.idColumn.alias, ChatRoomDao.chatRoomUserTable.userId.alias,
                ChatRoomDao.chatRoomUserTable.chatId.alias, joinIds(ids));
        return queryList(query, null, getConnection(getConnectionId()), columns);
    }

    public Map<String, User> loadByKeys(Collection<String> ids, boolean autoInsert) {
        final Map<String, User> map = new HashMap<>();
        final List<String> remoteIds = new ArrayList<>();
        // Each key goes through findByKey, so a cache miss costs one query per key. For example,
        // keys {a, b} with a cached and b stored nowhere put a in the map and leave b for the
        // remote fetch.
        for (String id : ids) {
            User user = findByKey(id);
            if (user != null) {
                map.put(id, user);
            } else {
                remoteIds.add(id);
            }
        }

        // All local misses are fetched together in a single remote request.
        if (remoteIds.size() > 0) {
            try {
                Map<String, User> remoteUsers = toUserMap(fetchRemote(remoteIds));
                // With autoInsert the fetched users are saved through saveAllAsync, and the
                // returned users, whether stored copies or fresh inserts, replace the fetched
                // objects under their user id.
                if (autoInsert && !remoteUsers.isEmpty()) {
                    List<User> insertedUsers = saveAllAsync(remoteUsers.values());
                    if (insertedUsers.size() > 0) {
                        for (User user : insertedUsers) {
                            remoteUsers.put(user.getUserId(), user);
                        }
                        // Receives every returned user, including those that were already stored.
                        SessionSyncManager.addSessionsForUsers(insertedUsers);
                    }
                }
                // Reached only if the fetch and any save succeed; otherwise the catch logs the
                // error and the map holds just the local hits.
                map.putAll(remoteUsers);
            } catch (Exception ex) {
                AppLog.log(ex);
            }
        }

        return map;
    }

    public <T extends IUser> void saveUser(T user) throws DbException {
        List<T> list = new ArrayList<>(1);
        list.add(user);
        saveUsers(list);
    }

    public <T extends IUser> void saveUsers(List<T> users) throws DbException {
        // Runs UserUpdateBinder over the list with id -2; saveUser wraps a single user in a list
        // and comes here.
        writeAll(users, new UserUpdateBinder<T>(), -2);
    }

    public User findById(int id) {
        // Matches the numeric id column, not the user id string.
        return queryFirst(findByUserIdQuery, new String[]{String.valueOf(id)}, getConnection(getConnectionId()), columns);
    }

    public Map<String, User> getWebTableDefinition() {
        // Reads the whole user table into one map; LoadUsersTask looks users up in it by
        // getUserId.
        return queryMap(findAllQuery, null, getConnection(getConnectionId()), columns);
    }

    public Map<String, User> fetchByKeys(Collection<String> ids) {
        Map<String, User> map;
        try {
            // Remote only, with no cache, database lookup or insert; any failure is logged and
            // yields an empty map.
            map = toUserMap(fetchRemote(ids));
        } catch (Exception e) {
            AppLog.log(e);
            map = new HashMap<>();
        }
        return map;
    }

    public List<User> findByUserId(int roomId) {
        return queryList(findByUserIdJoinQuery, new String[]{String.valueOf(roomId)}, getConnection(getConnectionId()), columns);
    }

    public List<User> saveAllAsync(Collection<User> users) throws InterruptedException, ExecutionException {
        // The task runs on the IO executor while this thread blocks in get; failures thrown inside
        // the task arrive wrapped in ExecutionException.
        ExecutorService executorService = ExecutorPools.getIoExecutor();
        LoadUsersTask task = new LoadUsersTask(this, users);

        return (List<User>) executorService.submit(task).get();
    }

    public Map<String, User> findMapByUserId(int roomId) {
        return queryMap(findByUserIdJoinQuery, new String[]{String.valueOf(roomId)}, getConnection(getConnectionId()), columns);
    }

    public <T extends Session> void deleteSessionUsers(Collection<T> sessions) {
        // Null or empty input returns before anything is submitted.
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        final ExecutorService executor = ExecutorPools.getIoExecutor();
        try {
            DeleteUsersTask deleteUsersTask = new DeleteUsersTask(this, sessions);
            // Waits until the deletion finishes; DbException is logged inside the task, and any
            // other failure or an interrupted wait is logged here.
            executor.submit(deleteUsersTask).get();
        } catch (Exception ex) {
            AppLog.log("delete users", ex);
        }
    }
}
