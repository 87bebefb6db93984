/*
 * Collects override meanings into a fresh HashMap keyed by entry key.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OverrideMeaningFactory implements MapDeserializer<String, OverrideMeaning> {
    @Override
    public Map<String, OverrideMeaning> getMap() {
        return new HashMap<String, OverrideMeaning>();
    }

    @Override
    public void populate(Map<String, OverrideMeaning> map, String key, JSONObject oJson) {
        // Null objects are skipped, leaving their key absent; a repeated key replaces the earlier
        // entry.
        if (oJson != null)
            map.put(key, new OverrideMeaning(oJson));
    }
}
