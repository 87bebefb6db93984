/*
 * Callable that reconciles incoming users with the stored user table. It reads the whole table
 * into a map once, keeps the stored copy of each user whose user id is already there, and sends
 * the rest to UserDao.insertAndCacheUsers. The returned list holds the stored matches first and
 * then the newly inserted users, each group in the input's iteration order.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.servers.central.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class LoadUsersTask implements Callable {
    final Collection users;
    final UserDao outer;

    LoadUsersTask(UserDao outer, Collection users) {
        this.outer = outer;
        this.users = users;
    }

    public List<User> loadUsers() throws DbException {
        List<User> usersToInsert = new ArrayList<>(users.size());
        List<User> usersFromDb = new ArrayList<>(users.size());
        // One full-table read per call; every lookup below then hits the map instead of issuing a
        // query per user.
        Map<String, User> userMap = outer.getWebTableDefinition();

        for (Object sessionMember : users) {
            User user = (User) sessionMember;

            User userInDb = userMap.get(user.getUserId());
            if (userInDb == null) {
                usersToInsert.add(user);
            } else {
                usersFromDb.add(userInDb);
            }
        }

        // Skipped when every user is already stored, so insertAndCacheUsers is not called with an
        // empty list.
        if (usersToInsert.size() > 0) {
            outer.insertAndCacheUsers(usersToInsert);
            usersFromDb.addAll(usersToInsert);
        }

        return usersFromDb;
    }

    @Override
    public Object call() throws DbException {
        return loadUsers();
    }
}
