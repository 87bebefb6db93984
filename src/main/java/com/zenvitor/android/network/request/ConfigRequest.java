package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.CatalogEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.JsonArrayResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * GET for the country list from the catalog endpoints, sending the language and the cached catalog
 * revision.
 */
public class ConfigRequest extends AuthenticatedRequest<JsonArrayResponse> {

	private final CatalogEndpoints endpoints;
	private final Map<String, String> params;
	
	public ConfigRequest(CatalogEndpoints endpoints, String system_language) {
		this.endpoints = endpoints;

		// Uses a HashMap, so the parameter order in the query is not fixed.
		params = new HashMap<String, String>();
		params.put("lng", system_language);
		// The revision is read once at construction. A later change in the preferences does not
		// reach an already built request.
		params.put("rev", String.valueOf(AppPreferences.instance.getCdnRevCat()));
	}
	

	@Override
	public String getUrl() {
		return endpoints.getCountryPath();
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			byte[] body) throws UnsupportedEncodingException, JSONException {
		return parseResult(statusCode, headers, body);
	}

	protected JsonArrayResponse parseResult(int statusCode,
			Map<String, List<String>> headers, byte[] body) throws UnsupportedEncodingException, JSONException {
				return new JsonArrayResponse(statusCode, headers, body);
	}
	
	@Override
	protected List<NameValuePair> buildParams() {
		// Presized to the map's size, currently 2 entries.
		List<NameValuePair> result = new ArrayList<NameValuePair>(params.size());
		
		for (Map.Entry<String, String> parameter : params.entrySet())
			result.add(new BasicNameValuePair(parameter.getKey(), parameter.getValue()));
		
		return result;
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
}
