/*
 * Reads a single boolean "result" field from a JSON reply body that parse decodes once.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanResponse extends JsonBaseResponse {
	private JSONObject json;

	protected BooleanResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}

	public static BooleanResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		BooleanResponse res = new BooleanResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}

	public boolean isResult() {
		// A missing or non-boolean "result" reads as false.
		return json.optBoolean("result", false);
	}
}
