/*
 * Keeps the raw body bytes unparsed; parse only exposes the protected constructor.
 */
package com.zenvitor.android.net.response;

public class BytesResponse extends Response {
    protected BytesResponse(int code, byte[] content) {
        super(code, content);
    }

    public static BytesResponse parse(int code, byte[] content) {
        return new BytesResponse(code, content);
    }
}
