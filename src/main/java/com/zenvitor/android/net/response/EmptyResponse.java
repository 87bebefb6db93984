/*
 * Wraps a reply whose body is kept but not parsed; parse only constructs it, so unlike the JSON
 * readers it declares no exception.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

public class EmptyResponse extends JsonBaseResponse {
	protected EmptyResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}

	public static EmptyResponse parse(int code, Map<String, List<String>> headers, byte[] body) {
		return new EmptyResponse(code, headers, body);
	}
}
