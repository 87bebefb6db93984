/*
 * ItemDeserializer that wraps each JSON object in a UserListResponse, ignoring the path argument,
 * and supplies a new empty list on every getItems call.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileItemFactory implements ItemDeserializer {
	@Override
	public List<UserListResponse> getItems() {
		return new ArrayList<>();
	}
	
	public UserListResponse createItem(String path, JSONObject json) {
		return new UserListResponse(json);
	}

	@Override
	public Object parseItem(String path, JSONObject json) {
		return createItem(path, json);
	}
}
