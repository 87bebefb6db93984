/*
 * Holds StringSettings keyed by string. The map is built either empty or from a JSON object whose
 * entries JsonUtils parses through the shared JsonEntityMapFactory. It is written back as a JSON
 * object holding each value's own JSON form under its key.
 */
package com.zenvitor.android.help_classes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.MapDeserializer;
import com.zenvitor.android.servers.messages.StringSettings;

public class JsonEntityMap {

    private final static MapDeserializer<String, StringSettings> factory = new JsonEntityMapFactory();
    private final Map<String, StringSettings> entries;

    public JsonEntityMap() {
        entries = new HashMap<String, StringSettings>();
    }

    public JsonEntityMap(JSONObject jEntries) {
        entries = JsonUtils.parseObjectMap(jEntries, factory);
    }

    public StringSettings get(String key) {
        // Returns null when the key is absent.
        return entries.get(key);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Every stored value must be non-null at this point, because toJson is called on each
        // value.
        for (Map.Entry<String, StringSettings> p : entries.entrySet())
            json.put(p.getKey(), p.getValue().toJson());
        return json;
    }

    public void put(String key, StringSettings entry) {
        entries.put(key, entry);
    }

}
