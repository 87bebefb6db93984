/*
 * Base for JSON-object responses: the data constructor parses the body into json for subclasses
 * and frees the bytes, while the error constructor leaves json null.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse extends JsonBaseResponse {
	protected JSONObject json;

	public JsonResponse(int code, String errorMessage) {
		super(code, errorMessage);
	}

	protected JsonResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
		this.json = parseJson(content);
		clearBody();
	}
}
