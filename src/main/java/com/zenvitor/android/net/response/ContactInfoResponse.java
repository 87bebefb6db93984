/*
 * Reads one contact from the "data" object of a JSON reply that parse decodes once, plus an error
 * code.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ConversationSnapshot;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoResponse extends JsonBaseResponse {
	
	private JSONObject json;

	protected ContactInfoResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}
	
	public static ContactInfoResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		ContactInfoResponse res =  new ContactInfoResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}

	public ConversationSnapshot getContact() {
		JSONObject element = json.optJSONObject("data");
		// A missing or non-object "data" gives null instead of an empty snapshot.
		return element == null ? null : new ConversationSnapshot(element);
	}
	
	public int getErrorCode() {
		// The key here is "er", not "err"; when it is absent the code reads as 0.
		return json.optInt("er");
	}
}
