/*
 * Reads an "isSuccess" flag and a "reason" code from a JSON reply that parse decodes once, with
 * the same keys and defaults as StatusReasonResponse.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends JsonBaseResponse {
	private JSONObject json;

	protected StatusResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}

	public static StatusResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		StatusResponse res =  new StatusResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}

	public boolean isSuccessFlag() {
		// A null json from an empty body, a missing key or a non-boolean value all give false.
		return json != null && json.has("isSuccess") ? json.optBoolean("isSuccess", false) : false;
	}

	public int getReason() {
		return json != null && json.has("reason") ? json.optInt("reason", 0) : 0;
	}
}
