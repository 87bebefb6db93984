/*
 * Maps string keys to PhraseItem objects. The map is built empty or from a JSON object parsed
 * entry by entry through the shared ProfileItemMapFactory. It is written back with each item's own
 * JSON form under its key.
 */
package com.zenvitor.android.help_classes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.MapDeserializer;

public class ProfileItemMap {

    private final static MapDeserializer<String, PhraseItem> factory = new ProfileItemMapFactory();
    private final Map<String, PhraseItem> items;

    public ProfileItemMap() {
        items = new HashMap<String, PhraseItem>();
    }

    /*
    * {
    *   'uid1' : {...},
    *   'uid2' : {...}
    * }
    *  */
    public ProfileItemMap(JSONObject jItems) {
        items = JsonUtils.parseObjectMap(jItems, factory);
    }

    public PhraseItem get(String key) {
        // Returns null when the key is absent.
        return items.get(key);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, PhraseItem> p : items.entrySet())
            json.put(p.getKey(), p.getValue().toJObject());
        return json;
    }

    public void put(String key, PhraseItem item) {
        items.put(key, item);
    }
}
