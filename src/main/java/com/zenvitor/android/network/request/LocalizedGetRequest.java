/*
 * Fetches a localized catalog list by sending a GET to the catalog path and parses the reply into
 * an ItemListResponse. It sends a profile-field type and a language code. The constructor fills a
 * private map, and each call to getParams copies that map into name-value pairs.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.CatalogEndpoints;
import com.zenvitor.android.model.ProfileField;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.ItemListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LocalizedGetRequest extends AuthenticatedRequest {

	private final Map<String, String> params = new HashMap<>();
	private final CatalogEndpoints endpoints;

	public LocalizedGetRequest(CatalogEndpoints endpoints, ProfileField type, String lng) {
		// The type is sent as the decimal string of type.getValue(); a null type throws an
		// exception here, during construction.
		params.put("type", String.valueOf(type.getValue()));
		params.put("lng", lng);
		this.endpoints = endpoints;
	}

    protected ItemListResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body)
    {
        return new ItemListResponse(statusCode, headers, body);
    }

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	protected Object parseResponse(int statusCode, Map headers, byte[] body) {
		return buildResponse(statusCode, headers, body);
	}

	@Override
	public String getUrl() {
		return endpoints.getCatalogPath();
	}

	@Override
	protected List<NameValuePair> getParams() {
		// The list is sized for the map's two entries. HashMap iteration order is not fixed, so
		// "type" and "lng" may come out in either order.
		List<NameValuePair> p = new ArrayList<>(params.size());
		for (Map.Entry<String, String> e : params.entrySet())
			p.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		return p;
	}

}
