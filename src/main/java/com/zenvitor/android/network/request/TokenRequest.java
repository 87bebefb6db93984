/*
 * Posts a token in a JSON body to either the logout path or the end-session path and parses the
 * reply into an ObjectResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.DeviceEndpoints;
import com.zenvitor.android.net.response.ObjectResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TokenRequest extends JsonBodyRequest<ObjectResponse> {
	private DeviceEndpoints urlProvider;
	private final boolean secure;
	
	public TokenRequest(DeviceEndpoints urlProvider, boolean secure) {
		this.urlProvider = urlProvider;
		this.secure = secure;
	}
	
	public void setToken(String value) throws JSONException {
		json.put("token", value);
	}
		
	@Override
	public String getUrl() {
		// The secure flag, fixed at construction, picks the path: true gives getLogoutPath and
		// false gives getEndSessionPath.
		return secure ? urlProvider.getLogoutPath() : urlProvider.getEndSessionPath();
	}
	
	protected ObjectResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return ObjectResponse.parse(code, headers, body);
	}
	
	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}
	
}
