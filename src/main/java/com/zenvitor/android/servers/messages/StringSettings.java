/*
 * String-to-string settings map with a default entry under "def". getValue reads that entry and
 * returns an empty string when it is missing, and toJson writes the map back out.
 */
package com.zenvitor.android.servers.messages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StringSettings {
    private final Map<String, String> values;

    public StringSettings() {
        values = new HashMap<String, String>();
    }

    public StringSettings(JSONObject json) {
        // Parsing is delegated to JsonUtils.parseStringMap, and the map it returns becomes the
        // backing store.
        values = JsonUtils.parseStringMap(json);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getValue() {
        // Example: after setDefaultValue("en") this returns "en"; with no "def" entry it returns
        // an empty string.
        String value = get(getDefaultKey());
        if (value == null) {
            value = getFallbackValue();
        }
        return value;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    protected String getDefaultKey() {
        return "def";
    }

    public void setDefaultValue(String value) {
        put(getDefaultKey(), value);
    }

    protected String getFallbackValue() {
        return "";
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }
}
