/*
 * Builds a GET request to the login URL that sends a user id and access token with account type FB
 * and parses the reply as an AuthResponse. The constructor fixes the id and token, and setEmail
 * can add an email. getParams assembles all of them when the base class asks for parameters.
 * Binary replies pass through parseResponse to AuthResponse.parse, text replies pass through
 * parseText to a new AuthResponse, and AuthenticatedRequest supplies the device and authorization
 * headers.
 */
package com.zenvitor.android.network.request;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.servers.central.RelationType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AuthorizedGetRequest extends AuthenticatedRequest<AuthResponse> implements ResponseCallback {

	private final ServiceEndpoints config;
	private String userId, accessToken, email;

	public AuthorizedGetRequest(ServiceEndpoints config, String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
		this.config = config;
	}

	public AuthorizedGetRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	@Override
	public AuthResponse getResult() {
		return super.execute();
	}

	protected AuthResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return AuthResponse.parse(statusCode, headers, body);
	}

	@Override
	protected Object parseText(int statusCode, String body) {
		return buildTextResponse(statusCode, body);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	protected AuthResponse buildTextResponse(int statusCode, String body) {
		return new AuthResponse(statusCode, body);
	}

	@Override
	protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
		return buildResponse(statusCode, headers, body);
	}

	@Override
	public String getUrl() {
		return config.getLoginUrl();
	}

	@Override
	protected List<NameValuePair> getParams() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// Pairs are added in a fixed order: userId, accessToken, accountType, device, then email
		// if present. A null userId or token is still added as a pair with a null value.
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("accessToken", accessToken));
		params.add(new BasicNameValuePair("accountType", RelationType.FB.toString()));
		params.add(new BasicNameValuePair("device", String.valueOf(1)));
		// Null and empty emails are both skipped, so setEmail("") has the same effect as never
		// calling it.
		if (!TextUtils.isEmpty(email))
			params.add(new BasicNameValuePair("email", email));

		return params;
	}

	/**
	 * Returns the id exactly as the constructor received it.
	 */
	public String getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

}
