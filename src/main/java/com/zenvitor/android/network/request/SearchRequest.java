/*
 * Builds an authorized JSON search sent to a URL the caller supplies, with profile type, paging,
 * keyword, user ids and nested section filters. Each setter writes one key and returns this for
 * chaining, and JSON errors are logged rather than thrown. The reply is parsed into a
 * SearchResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.SearchResponse;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchRequest extends AuthorizedRequest<SearchResponse> {
	private final String url;
		
	public SearchRequest(String url) {
		this.url = url;
	}
		
	private void putInteger(String key, Integer value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLog.log(e);
		}		
	}
	
	
	private void putString(String key, String value) {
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
		
	public SearchRequest setProfileType(int value) {
		putInteger("profileType", value);
		return this;
	}
		
	/**
	 * Offset and count are boxed, so passing null removes the key instead of sending a JSON null.
	 */
	public SearchRequest setOffset(Integer value) {
		putInteger("offset", value);
		return this;
	}
		
	public SearchRequest setKeyword(String value) {
		putString("keyword", value);
		return this;
	}
		
	/**
	 * Catches any Exception, not only JSONException, so a failure while building the array is
	 * logged and the request is returned without a new "userIds" value.
	 */
	public SearchRequest setUserIds(Collection<String> value) {
		try {
			json.put("userIds", new JSONArray(value));
		} catch (Exception e) {
			AppLog.log(e);
		}
		return this;
	}
			

	/**
	 * A null list leaves "sections" as it was. Otherwise each entry is converted with toJObject in
	 * list order, and the result replaces any earlier "sections" array. An empty list sends an
	 * empty array.
	 */
	public SearchRequest setSections(List<SearchParamsRequest> values) {
		if (values != null) {
			JSONArray arr = new JSONArray();
			for (SearchParamsRequest val : values)
				arr.put(val.toJObject());
			putArray("sections", arr);
		}
		return this;
	}
		
	
	public SearchRequest setCount(Integer value) {
		putInteger("count", value);
		return this;
	}
	
	@Override
	public String getUrl() {
		return url;
	}		
		
	protected SearchResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return new SearchResponse(code, headers, body);
	}	
	
	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}
	
	/**
	 * Returns null, the same as the JsonBodyRequest default.
	 */
	@Override
	protected List<NameValuePair> buildParams() {
		return null;
	}	
}
