/*
 * Reads an email state from a JSON reply that parse decodes once.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailStateResponse extends JsonBaseResponse {
	private JSONObject json;

	protected EmailStateResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}
	
	public static EmailStateResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		EmailStateResponse res =  new EmailStateResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}

	public EmailState getState() {
		// A missing "state" counts as EXISTS (1); any number outside 0 to 2 makes fromValue throw.
		return EmailState.fromValue(json.optInt("state", EmailState.EXISTS.value));
	}
}
