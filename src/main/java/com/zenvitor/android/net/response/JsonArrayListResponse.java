/*
 * Decodes the body as UTF-8 and parses it into a JSON array in the constructor, so a malformed
 * body makes construction throw JSONException.
 */
package com.zenvitor.android.net.response;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayListResponse extends JsonBaseResponse {
    private JSONArray array;
    public JsonArrayListResponse(int code, Map<String, List<String>> headers, byte[] body)
            throws UnsupportedEncodingException, JSONException {
        super(code, headers, body);
        array = parseJsonArray(body);
    }
}
