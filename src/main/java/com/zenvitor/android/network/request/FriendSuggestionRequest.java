/*
 * Builds an authorized JSON request for recommended profiles, limited by a count and excluding
 * given ids, and parses the reply into a ProfilesSearchResponse. The setters return this so calls
 * can be chained before sending.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.net.response.ProfilesSearchResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FriendSuggestionRequest extends AuthorizedRequest<ProfilesSearchResponse> {
	private final ServiceEndpoints urlProvider;
		
	public FriendSuggestionRequest(ServiceEndpoints urlProvider) {
		this.urlProvider = urlProvider;
	}
		
	/**
	 * Logs a JSONException instead of throwing it, so the setters can stay chainable without a
	 * throws clause. A null Integer goes through put(String, Object), which in org.json removes
	 * the key.
	 */
	private void putInteger(String key, Integer value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLog.log(e);
		}		
	}
	
	private void putArray(String key, JSONArray value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLog.log(e);
		}		
	}	
		
	public FriendSuggestionRequest setCount(Integer value) {
		putInteger("count", value);
		return this;
	}
		
	public FriendSuggestionRequest setExcludeIds(List<String> value) {
		// The ids are copied into a new JSONArray, so later changes to the caller's list are not
		// sent.
		putArray("excludeIds", new JSONArray(value));
		return this;
	}
		
	@Override
	public String getUrl() {
		return urlProvider.getRecommendedUrl();
	}
	
	protected ProfilesSearchResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return new ProfilesSearchResponse(code, headers, body);
	}	
	
	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}
	
	
}
