/*
 * Parses the body into a JSON object at construction and discards the raw bytes. The "headers"
 * array inside that object is turned into TextEntry objects on the first getHeaders call and then
 * cached.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.phrases.TextEntry;
import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadersResponse extends JsonBaseResponse {
	private final JSONObject json;
	private List<TextEntry> headerEntries;
	/**
	 * One shared instance is enough because HeaderFactory holds no state.
	 */
	private static final ItemDeserializer<TextEntry> HEADER_FACTORY = new HeaderFactory();

	protected HeadersResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
		this.json = parseJson(content);
		clearBody();
	}

	public static HeadersResponse create(int code,
			Map<String, List<String>> headers, byte[] content)
			throws JSONException {
		return new HeadersResponse(code, headers, content);
	}

	public List<TextEntry> getHeaders() {
		// Lazy and cached: later calls return the same list, including the empty list kept after a
		// failure, so a failed parse is not retried.
		if (headerEntries == null) {
			try {
				headerEntries = JsonUtils.parseList(json.optJSONArray("headers"),
						HEADER_FACTORY);
			} catch (Exception ex) {
				headerEntries = new ArrayList<TextEntry>();
				AppLog.log(ex);
			}
		}
		return headerEntries;
	}
}
