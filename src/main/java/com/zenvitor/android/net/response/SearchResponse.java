/*
 * Reads user search results from the "profilesSearchModels" array of a JSON object response,
 * either as text or as UserListResponse objects built by ProfileItemFactory. parseModels does the
 * same for a bare JSON array string.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.central.ProfileItemFactory;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResponse extends JsonResponse {
	public SearchResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
	}

	/**
	 * Throws JSONException when the string is not a JSON array, for example when it is given a
	 * whole response object.
	 */
	public static List<UserListResponse> parseModels(String response)
			throws JSONException {
		return JsonUtils.parseList(new JSONArray(response),
				new ProfileItemFactory());
	}

	public String getProfilesSearch() {
		return json.optString("profilesSearchModels");
	}

	public List<UserListResponse> getProfilesSearchModels() {
		List<UserListResponse> users;
		// Any exception while building the list is logged and an empty list is returned in its
		// place.
		try {
			users = JsonUtils.parseList(
					json.optJSONArray("profilesSearchModels"),
					new ProfileItemFactory());
		} catch (Exception e) {
			AppLog.log(e);
			users = new ArrayList<UserListResponse>();
		}
		return users;
	}
}
