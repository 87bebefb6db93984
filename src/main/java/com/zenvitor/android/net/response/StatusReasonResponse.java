/*
 * Reads a success flag and a numeric reason from a JSON reply that parse decodes once.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusReasonResponse extends JsonBaseResponse {
    private JSONObject json;

    protected StatusReasonResponse(int code, Map<String, List<String>> headers, byte[] body) {
        super(code, headers, body);
    }

    public static StatusReasonResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
        StatusReasonResponse res =  new StatusReasonResponse(code, headers, body);
        res.json = parseJson(body);
        return res;
    }

    public boolean isReportedSuccess() {
        // Guarded against a null json from an empty body and against a missing key: either case
        // gives false here and 0 in getReason, so these getters do not throw.
        return json != null && json.has("isSuccess") ? json.optBoolean("isSuccess", false) : false;
    }

    public int getReason() {
        return json != null && json.has("reason") ? json.optInt("reason", 0) : 0;
    }
}
