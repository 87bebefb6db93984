/*
 * MapDeserializer for user profiles: getMap hands out a fresh HashMap and populate wraps each JSON
 * object in a JUser, then a User, stored under the given id.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsonUserLoader implements MapDeserializer<String, User> {
    @Override
    public Map<String, User> getMap() {
        return new HashMap<>();
    }

    @Override
    public void populate(Map<String, User> map, String id, JSONObject jObject) {
        // A repeated id overwrites the earlier user, as HashMap.put replaces the value.
        map.put(id, new User(new JUser(jObject)));
    }
}
