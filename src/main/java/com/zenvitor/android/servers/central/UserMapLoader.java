/*
 * Builds the user-id-to-IUser map for a profiles answer, preferring users already stored locally.
 * The constructor reads the stored users once through UserDao. populate uses the stored entry for
 * a key when present and otherwise wraps the JSON item in a new JUser. getMap supplies a fresh
 * empty HashMap.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserMapLoader implements MapDeserializer<String, IUser> {
    private final Map<String, User> users;

    public UserMapLoader (){
        UserDao uDao = new UserDao();
        users = uDao.getWebTableDefinition();
    }

    @Override
    public Map<String, IUser> getMap() {
        return new HashMap<String, IUser>();
    }

    @Override
    public void populate(Map<String, IUser> map, String key, JSONObject item) {
        User user = users.get(key);
        if (user != null)
            map.put(key, user);
        else
            map.put(key, new JUser(item));
    }
}
