package com.zenvitor.android.net.response;

public class PlainResponse2 extends Response {

	protected PlainResponse2(int code, byte[] body) {
		super(code, body);
	}

	/**
	 * Wraps the raw body unchanged. No JSON parsing is attempted.
	 */
	public static PlainResponse2 parse(int code, byte[] body) {
		return new PlainResponse2(code, body);
	}
}
