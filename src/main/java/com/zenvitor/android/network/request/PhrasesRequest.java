package com.zenvitor.android.network.request;

import com.zenvitor.android.net.response.CatalogResponse;
import com.zenvitor.android.servers.messages.JsonConvertible;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * POSTs a list of phrase references ({"phrases": [...], "text": text, "lngs": ids}) and reads
 * the phrases back as a catalogue list; the reply may come from the HTTP cache for cacheExpiry
 * milliseconds.
 */
public class PhrasesRequest<T extends JsonConvertible> extends JsonBodyRequest<CatalogResponse> {
	private final String url;
	private final int cacheExpiry;

	public PhrasesRequest(String url, List<T> refs, String text, String ids, int cacheExpiry) throws JSONException {
		this.url = url;
		this.cacheExpiry = cacheExpiry;
		json.put("phrases", JsonUtils.toJsonArray(refs));
		json.put("text", text);
		json.put("lngs", ids);
	}

	@Override
	public String getUrl() {
		return url;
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
