/*
 * Carries a source text with from, to and transliteration strings, stored in JSON under "source",
 * "from", "to" and "translit". fromJson turns each missing key into an empty string. toJObject
 * declares JSONException instead of catching it, so callers must handle it.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationEntry implements JsonConvertible {

    private String source;
    private String from;
    private String to;
    private String translit;

    public static TranslationEntry fromJson(JSONObject obj) {
        TranslationEntry result = new TranslationEntry();
        // A null object leaves all four fields null.
        if (obj != null) {
            result.setSource(obj.optString("source", ""));
            result.setFrom(obj.optString("from", ""));
            result.setTo(obj.optString("to", ""));
            result.setTranslit(obj.optString("translit", ""));
        }
        return result;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTranslit() {
        return translit;
    }

    public void setTranslit(String translit) {
        this.translit = translit;
    }

    @Override
    public JSONObject toJObject() throws JSONException {
        JSONObject object = new JSONObject();
        // A null field is dropped from the output, because org.json's put removes the key for a
        // null value.
        object.put("source", getSource());
        object.put("from", getFrom());
        object.put("to", getTo());
        object.put("translit", getTranslit());
        return object;
    }

}
