/*
 * Base for string-keyed maps of JSON-convertible values. JsonUtils.parseObjectMap builds the map
 * from a JSON object and receives this instance as its deserializer. Each subclass supplies
 * parseItem and the default key, and may also supply a non-null fallback. toJObject serializes the
 * whole map back through JsonUtils.
 */
package com.zenvitor.android.servers.messages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonKeyedMap<T extends JsonConvertible> implements JsonConvertible, MapDeserializer<String, T> {
    private Map<String, T> items;

    public JsonKeyedMap() {
        items = new HashMap<String, T>();
    }

    /**
     * parseItem runs inside this constructor, before any subclass constructor body, so an override
     * cannot rely on subclass fields; a null object gives an empty map.
     */
    public JsonKeyedMap(JSONObject obj) {
        if (obj != null) {
            items = JsonUtils.parseObjectMap(obj, this);
        } else {
            items = new HashMap<String, T>();
        }
    }

    protected abstract T parseItem(JSONObject i);

    @Override
    public void populate(Map<String, T> map, String key, JSONObject obj) {
        T item = parseItem(obj);
        // Entries whose parse returns null are left out rather than stored as null.
        if (item != null) {
            map.put(key, item);
        }
    }

    @Override
    public Map<String, T> getMap() {
        return new HashMap<String, T>();
    }

    public T get(String key) {
        return items.get(key);
    }

    public void put(String key, T value) {
        items.put(key, value);
    }

    protected abstract String getDefaultKey();

    public void putDefault(T value) {
        put(getDefaultKey(), value);
    }

    protected T getFallback() {
        return null;
    }

    /**
     * Example: with no entry under the default key, ImageSetMap returns ImageSet.EMPTY, while a
     * subclass that keeps this base fallback returns null.
     */
    public T getDefault() {
        T value = get(getDefaultKey());
        if (value == null) {
            value = getFallback();
        }
        return value;
    }

    @Override
    public JSONObject toJObject() throws JSONException {
        return JsonUtils.toJsonObject(items);
    }

}
