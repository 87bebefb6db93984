package com.zenvitor.android.servers.messages;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenvitor.android.help_classes.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Builds a SparseArray of values from a JSON array using a builder.
     */
    public static <T> SparseArray<T> parseSparseArray(JSONArray array, SparseJsonBuilder<T> builder) throws JSONException {
        // Stays null for a null or empty array, so callers get null rather than an empty
        // container.
        SparseArray<T> result = null;
        if (array != null) {
            int count = array.length();
            if (count > 0) {
                result = builder.createContainer();
                for (int i = 0; i < count; i++) {
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // parse.
                    JSONObject item = array.getJSONObject(i);
                    builder.fillFromJson(result, item);
                }
            }
        }
        return result;
    }

    /**
     * Resolves a value using the provided source, falling back to its current value when the input
     * is empty or cannot be parsed.
     */
    public static <T> T parseOrDefault(String key, ValueSource<T> source) {
        T result;
        // Null and empty keys both fall back to the current value without calling resolve.
        if (TextUtils.isEmpty(key)) {
            result = source.current();
        } else {
            try {
                result = source.resolve(key);
            } catch (Exception e) {
                AppLog.log(e);
                result = source.current();
            }
        }
        return result;
    }

    /**
     * Returns a list of non-null strings parsed from the JSON array.
     */
    public static List<String> parseStringList(JSONArray array) {
        List<String> values = new ArrayList<>();
        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                // optString gives numbers and booleans as their text form rather than skipping
                // them.
                String value = array.optString(i);
                if (value != null)
                    values.add(value);
            }
        }
        return values;
    }

    /**
     * Deserializes a JSON array into a typed list.
     */
    public static <T> List<T> parseList(JSONArray array, ItemDeserializer<T> listener) {
        // Items are appended to whatever list getItems returns, so the deserializer chooses the
        // list.
        List<T> result = listener.getItems();
        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                // Elements that are not objects are skipped here, whereas parseSparseArray throws
                // on them.
                JSONObject json = array.optJSONObject(i);
                if (json == null)
                    continue;
                T obj = listener.parseItem(null, json);
                // Null results from parseItem are dropped.
                if (obj != null)
                    result.add(obj);
            }
        }
        return result;
    }

    /**
     * Deserializes a JSON array into an integer-keyed map.
     */
    public static <V> Map<Integer, V> parseIntegerMap(JSONArray array, MapDeserializer<Integer, V> listener) throws JSONException {
        // Null for a null or empty array, as in parseSparseArray.
        Map<Integer, V> map = null;
        if (array != null) {
            int count = array.length();
            if (count > 0) {
                map = listener.getMap();
                for (int i = 0; i < count; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // The array position i is passed as the integer key argument.
                    listener.populate(map, i, obj);
                }
            }
        }
        return map;
    }

    /**
     * Deserializes a JSON object into a string map.
     */
    public static Map<String, String> parseStringMap(JSONObject obj) {
        Map<String, String> map = new HashMap<>();
        if (obj != null) {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-string values are stored as their text form.
                String value = obj.optString(key);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Deserializes a JSON object into a map keyed by its property names.
     */
    public static <V> Map<String, V> parseObjectMap(JSONObject obj, MapDeserializer<String, V> listener) {
        // The map is fetched before the null check, so this never returns null.
        Map<String, V> map = listener.getMap();
        if (obj != null) {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optJSONObject yields null for a property that is not an object, and populate
                // still receives that null.
                JSONObject json = obj.optJSONObject(key);
                listener.populate(map, key, json);
            }
        }
        return map;
    }

    /**
     * Converts a collection of JsonConvertible items into a JSONArray.
     */
    public static <T extends JsonConvertible> JSONArray toJsonArray(Collection<T> items) {
        JSONArray array = new JSONArray();
        // A null collection or a failing item is logged; the array then holds only the items
        // converted before the failure.
        try {
            for (T item : items) {
                JSONObject json = item.toJObject();
                array.put(json);
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        return array;
    }

    /**
     * Converts a map with JsonConvertible values to a JSONObject.
     */
    public static <T extends JsonConvertible> JSONObject toJsonObject(Map<String, T> map) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, T> entry : map.entrySet()) {
            // A null value throws NullPointerException here, and a JSONException from toJObject
            // propagates.
            JSONObject json = entry.getValue().toJObject();
            obj.put(entry.getKey(), json);
        }
        return obj;
    }

    /**
     * Null for a null or empty array; every populate call receives an empty string as its key
     * argument.
     */
    public static <V> Map<String, V> parseStringKeyedMap(JSONArray array, MapDeserializer<String, V> listener) throws JSONException {
        Map<String, V> map = null;
        if (array != null) {
            int count = array.length();
            if (count > 0) {
                map = listener.getMap();
                for (int i = 0; i < count; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    listener.populate(map, "", obj);
                }
            }
        }
        return map;
    }
}
