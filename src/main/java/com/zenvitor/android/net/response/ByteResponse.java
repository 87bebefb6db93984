/*
 * Keeps a raw byte body with its status code, without parsing it.
 */
package com.zenvitor.android.net.response;

public class ByteResponse extends Response {

	protected ByteResponse(int code, byte[] body) {
		super(code, body);
	}

	public static ByteResponse parse(int code, byte[] body) {
		return new ByteResponse(code, body);
	}
}
