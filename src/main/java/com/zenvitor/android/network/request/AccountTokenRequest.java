/*
 * Builds a GET request to the login URL that sends an access token with account type EMAIL and
 * turns the reply into an AuthResponse. The constructor fixes the token, and setEmail can add an
 * email before the request runs. getParams turns these values into query pairs when the base class
 * asks for them. Binary replies pass through parseResponse to AuthResponse.parse, text replies
 * pass through parseText to a new AuthResponse, and AuthenticatedRequest adds the device and
 * authorization headers.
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

public class AccountTokenRequest extends AuthenticatedRequest<AuthResponse> implements ResponseCallback {

	private final ServiceEndpoints config;
	private String accessToken, email;

	public AccountTokenRequest(ServiceEndpoints config, String accessToken) {
		this.config = config;
		this.accessToken = accessToken;
	}

	/**
	 * Returns this so it can be chained after the constructor; it must be called before getParams
	 * runs, because the email is read only there.
	 */
	public AccountTokenRequest setEmail(String email) {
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
		params.add(new BasicNameValuePair("accessToken", accessToken));
		// "device" is always sent as the string "1", whatever the actual device.
		params.add(new BasicNameValuePair("accountType", RelationType.EMAIL.toString()));
		params.add(new BasicNameValuePair("device", String.valueOf(1)));
		// TextUtils.isEmpty is true for both null and "", so in either case the email pair is left
		// out rather than sent with an empty value.
		if (!TextUtils.isEmpty(email))
			params.add(new BasicNameValuePair("email", email));

		return params;
	}

	public String getAccessToken() {
		return accessToken;
	}

}
