/*
 * Decodes the body as UTF-8 and parses it into a JSON array during construction; invalid JSON
 * surfaces as a JSONException from the constructor.
 */
package com.zenvitor.android.net.response;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayResponse extends JsonBaseResponse {
    private JSONArray array;
    public JsonArrayResponse(int code, Map<String, List<String>> headers, byte[] body)
            throws UnsupportedEncodingException, JSONException {
        super(code, headers, body);
        array = parseJsonArray(body);
    }
}
