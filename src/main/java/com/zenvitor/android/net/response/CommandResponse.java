/*
 * Adds nothing to JsonBaseResponse. parse is the public factory for the protected constructor and
 * does no body parsing of its own.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

public class CommandResponse extends JsonBaseResponse {
	protected CommandResponse(int code, Map<String, List<String>> headers,
			byte[] content) {
		super(code, headers, content);
	}

	public static CommandResponse parse(int code,
			Map<String, List<String>> headers, byte[] content) {
		return new CommandResponse(code, headers, content);
	}
}
