/*
 * Reads a sync reply: parse decodes the body once, getData caches its "data" object, and the
 * getters pull messages, contacts and an extra array from it. Messages and contacts go through
 * JsonUtils.parseList with static MessageFactory and ContactFactory instances shared by all
 * responses; those factories hold no fields.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ChatMessage;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncResponse extends JsonBaseResponse {
	
	private JSONObject json;
	private JSONObject data;
	private static final MessageFactory messageFactory = new MessageFactory();
	private static final ContactFactory contactFactory = new ContactFactory();

	protected SyncResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}
	
	public static SyncResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		SyncResponse res = new SyncResponse(code, headers, body);		
		res.json = parseJson(body);
		return res;
	}

	private JSONObject getData() {
		if (data == null && json != null) {
			data = json.optJSONObject("data");
		}
		return data;
	}
	
	public List<ChatMessage> getMessages() {
		JSONObject data = getData();
		// With no parsed json or no "data" object, each of these getters returns null rather than
		// an empty list.
		return data != null ? JsonUtils.parseList(data.optJSONArray("msgs"), messageFactory) : null;
	}
	
	public List<ConversationSnapshot> getContacts() {
		JSONObject data = getData();
		return data != null ? JsonUtils.parseList(data.optJSONArray("crs"), contactFactory) : null;
	}

	public JSONArray getOtherFields() {
		JSONObject data = getData();
		return data != null ? data.optJSONArray("otfs") : null;
	}
		
	public int getErrorCode() {			
		// A null json, from an empty body, returns -8; otherwise a missing "err" reads as 0.
		return json == null ? -8 : json.optInt("err");
	}
}
