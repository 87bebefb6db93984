/*
 * Holds a body parsed into a JSON object by the static parse factory; a JSONException propagates
 * to the caller.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends JsonBaseResponse {
	private JSONObject json;
	
	protected DataResponse(int code, Map<String, List<String>> headers,
			byte[] content) {
		super(code, headers, content);
	}

	public static DataResponse parse(int code,
			Map<String, List<String>> headers, byte[] content) throws JSONException {
		DataResponse response = new DataResponse(code, headers, content);
		// Parsing happens here rather than in the constructor, so only parse fills json.
		response.json = parseJson(content);
		return response;
	}
}
