package com.zenvitor.android.net.request;

import com.zenvitor.android.net.response.HeadersResponse;
import com.zenvitor.android.network.request.ApiRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * GET of the phrasebook headers at a URL the caller builds; the reply may come from the HTTP
 * cache for cacheExpiry milliseconds.
 */
public class HeadersRequest extends ApiRequest<HeadersResponse> {
	private final String url;
	private final int cacheExpiry;

	public HeadersRequest(String url, int cacheExpiry) {
		this.url = url;
		this.cacheExpiry = cacheExpiry;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	protected String getContentType() {
		return null;
	}

	@Override
	protected int getCacheTime() {
		return cacheExpiry;
	}

	@Override
	protected HeadersResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return HeadersResponse.create(statusCode, headers, body);
	}
}
