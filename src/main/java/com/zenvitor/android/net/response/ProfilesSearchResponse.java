/*
 * Exposes the "profilesSearchModels" value of a JSON object response in two ways: as text, or
 * parsed into UserListResponse objects by a shared ProfileFactory. Each call parses again; nothing
 * is cached.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProfilesSearchResponse extends JsonResponse {
	private static final ItemDeserializer<UserListResponse> profileFactory = new ProfileFactory();

	public ProfilesSearchResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
	}

	public String getProfilesSearch() {
		// optString yields the array's JSON text, or an empty string if the key is missing.
		return json.optString("profilesSearchModels");
	}

	public List<UserListResponse> getProfilesSearchModels() {
		return JsonUtils.parseList(json.optJSONArray("profilesSearchModels"),
				profileFactory);
	}
}
