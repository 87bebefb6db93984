/*
 * Text, transcription and per-key comments copied out of JSON into fields, unlike JsonModel, which
 * keeps its object. Changes reach JSON only when toJObject builds a new object from the current
 * field values.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.lessons.StringMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TextEntry implements JsonConvertible {
    private String text;
    private String transcription;
    private final StringMap comment;

    public TextEntry() {
        this.text = "";
        this.transcription = "";
        this.comment = new StringMap();
    }

    /**
     * A missing text or transc becomes the empty string. The comment object is handed to StringMap
     * as optJSONObject returns it.
     */
    public TextEntry(JSONObject json) {
        this.transcription = json.optString("transc", "");
        this.text = json.optString("text", "");
        this.comment = new StringMap(json.optJSONObject("comment"));
    }

    //region [ Setter/Getter ]
    public void setText(String val) {
        text = val;
    }

    /**
     * Adds or overwrites the comment stored under key.
     */
    public void putComment(String key, String comment) {
        this.comment.putString(key, comment);
    }

    public String getText() {
        return text;
    }

    public void setTranscription(String val) {
        transcription = val;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getComment(String key) {
        return this.comment.getString(key);
    }

    /**
     * Returns the live map, so edits made through it change this entry and its later JSON.
     */
    public StringMap getCommentMap() {
        return this.comment;
    }

    //endregion

    @Override
    public JSONObject toJObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("text", text);
        json.put("transc", transcription);
        json.put("comment", comment.toJObject());
        return json;
    }
}
