/*
 * Concrete JsonResponse with no extra accessors. parse builds it by parsing the body into the
 * inherited json object, and any JSONException reaches the caller.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ObjectResponse extends JsonResponse {
	protected ObjectResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
	}

	public static ObjectResponse parse(int code,
			Map<String, List<String>> headers, byte[] content)
			throws JSONException {
		return new ObjectResponse(code, headers, content);
	}
}
