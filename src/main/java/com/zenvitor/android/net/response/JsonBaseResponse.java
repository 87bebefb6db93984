/*
 * Base for JSON replies: stores headers alongside the code and body held by Response, and offers
 * parseJson for objects and parseJsonArray for arrays, which subclasses call on the body.
 */
package com.zenvitor.android.net.response;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBaseResponse extends Response {

    private Map<String, List<String>> headers;

    protected JsonBaseResponse(int code, String message) {
        super(code, message);
    }
    protected JsonBaseResponse(int code, Map<String, List<String>> headers, byte[] body) {
        super(code, body);
        this.headers = headers;
    }

    protected JsonBaseResponse(int code, byte[] body) {
        super(code, body);
    }

    /**
     * Returns null for a zero-length body or for text that decodeText turns empty or null;
     * otherwise it parses the decoded text, and on any failure logs that text and the error, then
     * parses the bytes again in the platform default charset, letting a JSONException from that
     * retry reach the caller.
     */
    public static JSONObject parseJson(byte[] body) throws JSONException {
        JSONObject jsn = null;
        if (body.length != 0) {
            try
            {
            	final String data = decodeText(body);
            	if (!TextUtils.isEmpty(data))
            		jsn = new JSONObject(data);
            }
            catch(Exception e)
            {
                try
				{
                	AppLog.logMessage(String.format("JSON - %s", decodeText(body)));
				}
				catch (Exception e2) {}
                AppLog.log(e);
                // retry with the platform default charset
            	jsn = new JSONObject(new String(body));
            }
        }
        return jsn;
    }

    protected static JSONArray parseJsonArray(byte[] body)
            throws UnsupportedEncodingException, JSONException {
        return new JSONArray(new String(body, "utf-8"));
    }

    protected JSONObject getBodyJson() throws JSONException {
        return parseJson(getBody());
    }
}
