package com.zenvitor.android.network.request;

import android.text.TextUtils;

import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.EmailStateResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Checks an email with a GET to the check-email URL. The email goes in the query and the device's
 * Android ID goes in a header.
 */
public class GetUserRequest extends ApiRequest<EmailStateResponse> {

	private final ServiceEndpoints endpoints;
	private String email;

	public GetUserRequest(ServiceEndpoints endpoints, String email) {
		this.email = email;
		this.endpoints = endpoints;
	}

	@Override
	public String getUrl() {
		return endpoints.getCheckEmailUrl();
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			byte[] body) throws JSONException {
		return parseResult(statusCode, headers, body);
	}

	protected EmailStateResponse parseResult(int statusCode,
			Map<String, List<String>> headers, byte[] body) throws JSONException {
		return EmailStateResponse.parse(statusCode, headers, body);
	}

	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null or empty email is left out entirely, so the request then goes out with no
		// parameters.
		if (!TextUtils.isEmpty(email))
			params.add(new BasicNameValuePair("email", email));

		return params;
	}

	@Override
	protected String getContentType() {
		// Null because a GET here carries no body to describe.
		return null;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	/**
	 * Writes nothing, so the parent's body writing is suppressed for this GET.
	 */
	@Override
	protected void writeBody(HttpURLConnection connection) {
		// Just not to put a body
	}

	@Override
	public List<NameValuePair> getHeaders() {
		// Adds to the list from super.getHeaders(), which therefore has to be mutable.
		List<NameValuePair> list = super.getHeaders();
		list.add(new BasicNameValuePair("DeviceID", DeviceInfo.getAndroidId()));
		return list;
	}

}
