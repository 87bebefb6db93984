package com.zenvitor.android.net.request;

import com.zenvitor.android.net.response.CatalogResponse;
import com.zenvitor.android.network.request.ApiRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * GET of a catalogue list (languages, phrasebooks, categories) whose URL the caller builds; the
 * reply may come from the HTTP cache for cacheExpiry milliseconds.
 */
public class CatalogRequest extends ApiRequest<CatalogResponse> {
	private final String url;
	private final int cacheExpiry;

	public CatalogRequest(String url, int cacheExpiry) {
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
	protected CatalogResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws IOException, JSONException {
		return CatalogResponse.create(statusCode, headers, body);
	}
}
