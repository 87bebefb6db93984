/*
 * Wraps an authentication reply: parse decodes the body into a JSON object once, and the getters
 * read named fields from it. The public (code, message) constructor leaves json null, so
 * getMessage falls back to the stored message, while every other getter reads json directly and
 * needs an instance built by parse.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.config.ServerConfig;
import com.zenvitor.android.servers.central.JUser;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponse extends JsonBaseResponse {
	
	private JSONObject json;
	private String message;

	public AuthResponse(int code, String message) {
		super(code, message);
		this.message = message;
	}
	
	protected AuthResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}
	
	public static AuthResponse parse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		AuthResponse res =  new AuthResponse(code, headers, body);
		res.json = parseJson(body);
		return res;
	}
	
	public int getErrorCode() {			
		return json.optInt("err");
	}
	
	public String getMessage() {			
		if (json == null) {
			return message;
		}
		// With a parsed body that lacks "message", this returns null rather than the empty string
		// optString would give.
		return json.has("message") ? json.optString("message") : null;
	}
	
	public String getAuthorizationToken() {			
		return json.optString("authorizationToken");
	}
	
	public int getRevision() {			
		return json.optInt("revision");
	}
	
	public boolean isNewAccount() {			
		return json.optBoolean("isNewAccount", false);
	}
	
	public JUser getUserProfile() {			
		return json.has("userProfile") ? new JUser(json.optJSONObject("userProfile")) : null;
	}
	
	public ServerConfig getEndpointData() {			
		// A missing or non-object "endpointData" passes null to ServerConfig.fromJsonObject.
		return ServerConfig.fromJsonObject(json.optJSONObject("endpointData"));
	}
}
