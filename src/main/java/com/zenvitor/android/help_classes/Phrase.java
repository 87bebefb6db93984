/*
 * Holds an immutable pair of an identifier and a text that round-trips through JSON under the keys
 * "uid" and "txt".
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.servers.messages.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public final class Phrase implements JsonConvertible {

    private final String uid;
    private final String text;

    public Phrase(String uid, String text) {
        this.uid = uid;
        this.text = text;
    }

    public Phrase(JSONObject json) {
        // Missing keys become empty strings rather than null, because optString is used.
        this(json.optString("uid"), json.optString("txt"));
    }

    /**
     * Writes the same "uid" and "txt" keys that the JSON constructor reads.
     */
    @Override
    public JSONObject toJObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("txt", text);
        return json;
    }

}
