/*
 * Serves as the deserializer that JsonEntityMap hands to JsonUtils. It supplies a fresh HashMap
 * and stores a StringSettings built from each JSON value under its key, replacing any earlier
 * entry with the same key.
 */
package com.zenvitor.android.help_classes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.zenvitor.android.servers.messages.MapDeserializer;
import com.zenvitor.android.servers.messages.StringSettings;

final class JsonEntityMapFactory implements MapDeserializer<String, StringSettings> {

    @Override
    public Map<String, StringSettings> getMap() {
        return new HashMap<String, StringSettings>();
    }

    @Override
    public void populate(Map<String, StringSettings> map, String key, JSONObject jsonValue) {
        map.put(key, new StringSettings(jsonValue));
    }

}
