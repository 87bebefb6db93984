package com.zenvitor.android.net.response;

public class UploadBytesResponse extends Response {

	protected UploadBytesResponse(int code, byte[] body) {
		super(code, body);
	}

	/**
	 * Wraps the raw body unchanged. No JSON parsing is attempted.
	 */
	public static UploadBytesResponse parse(int code, byte[] body) {
		return new UploadBytesResponse(code, body);
	}
}
