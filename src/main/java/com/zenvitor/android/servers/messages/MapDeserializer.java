package com.zenvitor.android.servers.messages;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fills a map one key and JSON object at a time.
 */
public interface MapDeserializer<K, V> {
    Map<K, V> getMap();
    void populate(Map<K, V> map, K key, JSONObject jsonObject);
}
