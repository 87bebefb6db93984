/*
 * Keyed map of TextEntry objects parsed from JSON, whose default key is the empty string; with no
 * fallback override, getDefault returns null when that key is absent.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONObject;

public class ItemCollection extends JsonKeyedMap<TextEntry> {

    public ItemCollection(JSONObject obj) {
        super(obj);
    }

    protected TextEntry parseTextEntry(JSONObject i) {
        return new TextEntry(i);
    }

    @Override
    protected TextEntry parseItem(JSONObject i) {
        return parseTextEntry(i);
    }

    @Override
    protected String getDefaultKey() {
        return "";
    }
}
