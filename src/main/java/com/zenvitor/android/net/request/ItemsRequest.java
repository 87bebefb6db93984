/*
 * Wraps a caller-built URL in a GET whose reply bytes go through ApiRequest's parse chain to
 * ItemsResponse.create. Without a getCacheTime override it keeps 0, so plain HTTP cache rules
 * apply.
 */
package com.zenvitor.android.net.request;

import com.zenvitor.android.net.response.ItemsResponse;
import com.zenvitor.android.network.request.ApiRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * GET of a list of catalogue items at a URL the caller builds.
 */
public class ItemsRequest extends ApiRequest<ItemsResponse> {
	private final String url;

	public ItemsRequest(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	protected String getContentType() {
		// Null makes openConnection set no Content-Type header.
		return null;
	}

	@Override
	protected ItemsResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws IOException, JSONException {
		return ItemsResponse.create(statusCode, headers, body);
	}
}
