/*
 * Base response holding an HTTP status code and either a body or an error message. The two
 * constructors set one or the other, so hasError is true only for instances built with an error
 * message. Subclasses may parse the body and then call clearBody to drop the bytes.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.help_classes.AppLog;

import java.io.UnsupportedEncodingException;

public class Response {
    private byte[] body;
    private int code;
    private final String errorMessage;

    protected Response(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
        this.errorMessage = null;
    }

    public static String decodeText(byte[] data) throws UnsupportedEncodingException {
        // Decodes as UTF-8; an empty array gives an empty string.
        return new String(data, "utf-8");
    }

    /**
     * Only 200, 201 and 202 count as success, so 204 or any 3xx code returns false.
     */
    protected static boolean isSuccessCode(int code) {
        switch (code) {
            case 200:
            case 201:
            case 202:
                return true;
            default:
                return false;
        }
    }

    public int getCode() {
        return this.code;
    }

    public boolean isSuccess() {
        return isSuccessCode(code);
    }

    public String getText() {
        try {
            // Returns an empty string when the body is null or empty, which includes after
            // clearBody has run.
            return hasBody() ? decodeText(this.body) : "";
        } catch (UnsupportedEncodingException e1) {
            AppLog.log(e1);
        }
        return "";
    }

    public byte[] getBody() {
        return this.body;
    }

    public boolean hasBody() {
        return this.body != null && this.body.length > 0;
    }

    protected void clearBody() {
        this.body = null;
    }

    public ResponseBody getAuthorizeError() {
        // An authorization error needs both an error message and status 503. The message text is
        // handed to AuthResponse, and any failure while building it yields null.
        if (hasError() && getCode() == 503) {
            try {
                return new AuthResponse(getErrorMessage());
            } catch (Exception ex) {
                // an unparsable error message means there is no authorization error
            }
        }
        return null;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
