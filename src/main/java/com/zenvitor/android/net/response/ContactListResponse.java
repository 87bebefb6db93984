/*
 * Reads a contact list reply: parse decodes the body once, getData caches its "data" object on
 * first use, and the getters read a content type, removed ids, a total and contact records from
 * it. The class is its own ItemDeserializer, so getContacts hands this to JsonUtils.parseList, and
 * parseItem maps each JSON item to a ConversationSnapshot.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactListResponse extends JsonBaseResponse implements ItemDeserializer {

	private JSONObject json;
	private JSONObject data;
	
	protected ContactListResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}
	
	public static ContactListResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		ContactListResponse res =  new ContactListResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}
	
	private JSONObject getData() {
		// Caches the lookup; while "data" is missing, data stays null and the lookup repeats on
		// each call, and with no parsed json it returns null.
		if (data == null && json != null) {
			data = json.optJSONObject("data");
		}
		return data;
	}	

	@Override
	public List<ConversationSnapshot> getItems() {
		return new ArrayList<>();
	}

	@Override
	public Object parseItem(String tag, JSONObject json) {
		return create(tag, json);
	}

	public ConversationSnapshot create(String tag, JSONObject json) {
		return new ConversationSnapshot(json);
	}
	
	/**
	 * The getters from here on call getData without a null check, so hasData should be true before
	 * they are used.
	 */
	public String getContentType() {
		return getData().optString("ct");
	}
	
	public List<String> getRemovedIds() {
		return JsonUtils.parseStringList(getData().optJSONArray("rm"));
	}

	public int getDataTotal() {
		// An absent "dto" reads as 0.
		return getData().optInt("dto", 0);
	}
	
	public List<ConversationSnapshot> getContacts() {		 
		return JsonUtils.parseList(getData().optJSONArray("crs"), this);
	}

	public boolean hasData() {
		return getData() != null;
	}
	
	public int getErrorCode() {
		return json.optInt("err", 0);			
	}
}
