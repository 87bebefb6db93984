package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.net.response.AuthResponse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Login by email and password at the login URL. Login and password are set through the chainable
 * setters; "device" is always 1, the same as in the other login requests.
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
		return HttpMethod.GET;
	}

	@Override
	public String getUrl() {
		return config.getLoginUrl();
	}

	@Override
	protected List<NameValuePair> getParams() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("email", login));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("device", String.valueOf(1)));
		return params;
	}
}
