package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.net.response.AuthResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by email and password at the login URL. Login and password are set through the chainable
 * setters and posted in the JSON body, not the URL; "device" is always 1, the same as in the
 * other login requests.
 */
public class CredentialsRequest extends AuthenticatedRequest<AuthResponse> implements ResponseCallback {

	private final ServiceEndpoints config;
	private String login, password;

	public CredentialsRequest(ServiceEndpoints config) {
		this.config = config;
	}

	public CredentialsRequest setLogin(String login) {
		this.login = login;
		return this;
	}

	public CredentialsRequest setPassword(String password) {
		this.password = password;
		return this;
	}

	@Override
	public AuthResponse getResult() {
		// The cast holds because both parseResponse and parseText return an AuthResponse.
		return super.execute();
	}

	@Override
	protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
		return AuthResponse.parse(statusCode, headers, body);
	}

	@Override
	protected Object parseText(int statusCode, String body) {
		return new AuthResponse(statusCode, body);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public String getUrl() {
		return config.getLoginUrl();
	}

	@Override
	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		JSONObject params = new JSONObject();
		try {
			params.put("email", login);
			params.put("password", password);
			params.put("device", String.valueOf(1));
		} catch (JSONException e) {
			AppLog.log(e);
		}
		return params.toString().getBytes("utf-8");
	}
}
