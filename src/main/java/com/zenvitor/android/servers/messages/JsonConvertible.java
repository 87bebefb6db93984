package com.zenvitor.android.servers.messages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This interface is used to add JSON convertibility to class
 */
public interface JsonConvertible {
    /**
     * Implementations may throw JSONException; toJsonArray logs it while toJsonObject passes it
     * on.
     */
    public JSONObject toJObject() throws JSONException;
}
