/*
 * Keeps a status code, headers and body through a public constructor, with no parsing.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

public class GenericResponse extends JsonBaseResponse {
	
	public GenericResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}
}
