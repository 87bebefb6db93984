/*
 * Adds nothing to JsonBaseResponse; the static parse only calls the protected constructor and does
 * not parse the body.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

public class RawResponse extends JsonBaseResponse {
	protected RawResponse(int code, Map<String, List<String>> headers,
			byte[] content) {
		super(code, headers, content);
	}

	public static RawResponse parse(int code,
			Map<String, List<String>> headers, byte[] content) {
		return new RawResponse(code, headers, content);
	}
}
