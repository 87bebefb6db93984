/*
 * Tells JsonUtils how to fill a ProfileItemMap. It supplies a fresh HashMap and stores a
 * PhraseItem built from each JSON value under its key, replacing any earlier entry with the same
 * key.
 */
package com.zenvitor.android.help_classes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.MapDeserializer;

final class ProfileItemMapFactory implements MapDeserializer<String, PhraseItem> {

    @Override
    public Map<String, PhraseItem> getMap() {
        return new HashMap<String, PhraseItem>();
    }

    @Override
    public void populate(Map<String, PhraseItem> map, String key, JSONObject jsonValue) {
        map.put(key, new PhraseItem(jsonValue));
    }
}
