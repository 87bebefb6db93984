/*
 * Base for models that wrap one JSONObject and read or write typed fields through protected
 * helpers. The get helpers take an explicit default, while the read helpers use org.json's own
 * fallbacks, such as 0 for ints and the empty string for strings. toJObject returns the live
 * backing object, so writes through it or through the setters are visible to every reader.
 */
package com.zenvitor.android.servers.messages;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements JsonConvertible {
    /**
     * Final reference to the wrapped object, shared with whoever passed it in.
     */
    private final JSONObject json;

    protected JsonModel(){
        this(new JSONObject());
    }

    /**
     * Throws JSONException when the text is not a valid JSON object.
     */
    protected JsonModel(String json) throws JSONException {
        this(new JSONObject(json));
    }

    protected JsonModel(JSONObject json){
        this.json = json;
    }

    /**
     * Parse list of items using the specified deserializer.
     */
    protected <T> List<T> readList(String field, ItemDeserializer<T> itemDeserializer) {
        // readArray gives null when the field is missing or is not an array. That value is handed
        // straight to JsonUtils.parseList.
        return JsonUtils.parseList(readArray(field), itemDeserializer);
    }

    //region [ Setters ]
    protected void setInt(String field, int value) throws JSONException{ json.put(field, value); }
    protected void setLong(String field, long value) throws JSONException{ json.put(field, value); }
    protected void setObject(String field, Object value) throws JSONException{ json.put(field, value); }
    protected void setBoolean(String field, boolean val) throws JSONException{ json.put(field, val); }
    //endregion

    //region [ Getters ]
    protected int getInt(String field, int defVal){ return json.optInt(field, defVal); }
    protected long getLong(String field, long defVal){ return json.optLong(field, defVal); }
    protected String getString(String field, String defVal){ return json.optString(field, defVal); }
    protected boolean getBoolean(String field, boolean defVal) { return json.optBoolean(field, defVal); }

    protected String getStringIfPresent(String field, String defVal){
        // isNull is true both for a missing field and for an explicit JSON null, so either case
        // returns defVal instead of going to optString.
        return json.isNull(field) ? defVal : json.optString(field, defVal);
    }
    //endregion

    //region [ Read ]
    protected int readInt(String field){ return json.optInt(field); }
    protected String readString(String field){ return json.optString(field); }
    /**
     * Unlike readString, a missing or JSON-null field yields null rather than the empty string.
     */
    protected String readNullableString(String field){ return json.isNull(field) ? null : json.optString(field); }
    protected JSONArray readArray(String field){ return json.optJSONArray(field); }
    protected JSONObject readObject(String field){ return json.optJSONObject(field); }
    protected List<String> readStringList(String field){ return JsonUtils.parseStringList(readArray(field)); }
    //endregion

    @Override
    public JSONObject toJObject() { return json; }

    @Override
    public final String toString(){
        JSONObject json = toJObject();
        return (null != json ? json : new JSONObject()).toString();
    }
}
