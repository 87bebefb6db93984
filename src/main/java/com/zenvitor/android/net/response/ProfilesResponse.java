/*
 * Reads the "profilesSearchModels" array of a JSON object response, either as UserListResponse
 * objects built by ProfileItemFactory or as raw JSON text.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.central.ProfileItemFactory;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProfilesResponse extends JsonResponse {
	
    public ProfilesResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
	}

	public List<UserListResponse> getProfiles() {
    	return JsonUtils.parseList(json.optJSONArray("profilesSearchModels"), new ProfileItemFactory());	
    }
	
    public String getProfilesSearchModels() {
    	// Returns the array's JSON text, or an empty string when the key is absent.
    	return json.optString("profilesSearchModels");	
    }
}
