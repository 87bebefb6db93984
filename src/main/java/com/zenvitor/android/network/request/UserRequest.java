/*
 * Registers a user. The JUser is marked with device 1 and its JSON replaces the request body,
 * which is posted to the register URL with device and authorization parameters. A byte reply is
 * parsed into an AuthResponse and a string reply is wrapped as one, and getResponse returns the
 * stored result to meet the ResponseCallback contract.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.servers.central.JUser;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UserRequest extends AuthorizedRequest<AuthResponse> implements ResponseCallback {
	private final ServiceEndpoints urlProvider;
		
	public UserRequest(ServiceEndpoints urlProvider, JUser user) {
		this.urlProvider = urlProvider;
		// If setDevice or toJObject throws, the error is logged and json keeps the empty object
		// from JsonBodyRequest, so the body sent is {}.
		try {
			user.setDevice(1);
			json = user.toJObject();
		} catch (Exception e) {
			AppLog.log(e);
		}
	}	
		
	@Override
	public AuthResponse getResponse() {
		return super.getResult();
	}	
	
	protected AuthResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return AuthResponse.parse(code, headers, body);
	}	

	protected AuthResponse createResponse(int code, String data) {
		return new AuthResponse(code, data);
	}	

	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}	
	
	@Override
	protected Object parseStringResponse(int code, String raw) {
		return createResponse(code, raw);
	}
	
	@Override
	public String getUrl() {
		return urlProvider.getRegisterUrl();
	}
	
}
