/*
 * Stateless deserializer that builds a UserListResponse from each JSON object, ignoring the name.
 * ProfilesSearchResponse keeps one static instance of it.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class ProfileFactory implements ItemDeserializer<UserListResponse> {
	@Override
	public UserListResponse parseItem(String name, JSONObject json) {
		return new UserListResponse(json);
	}

	@Override
	public List<UserListResponse> getItems() {
		return new ArrayList<UserListResponse>();
	}
}
