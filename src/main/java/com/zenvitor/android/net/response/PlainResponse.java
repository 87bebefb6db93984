/*
 * Adds nothing to JsonBaseResponse; parse exposes the protected constructor and does no parsing
 * itself.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

public class PlainResponse extends JsonBaseResponse {
	protected PlainResponse(int code, Map<String, List<String>> headers,
			byte[] content) {
		super(code, headers, content);
	}

	public static PlainResponse parse(int code,
			Map<String, List<String>> headers, byte[] content) {
		return new PlainResponse(code, headers, content);
	}
}
