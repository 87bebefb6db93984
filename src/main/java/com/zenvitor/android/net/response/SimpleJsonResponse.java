/*
 * Parses the body into a JSON object once through parse and keeps it; there are no getters, so the
 * object is only held, and a zero-length body leaves it null.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleJsonResponse extends JsonBaseResponse {
	private JSONObject json;

	protected SimpleJsonResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}

	public static SimpleJsonResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		SimpleJsonResponse res =  new SimpleJsonResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}
}
