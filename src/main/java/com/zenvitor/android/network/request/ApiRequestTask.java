/*
 * Adapts a help_classes.network.Request. The URL, the parameters and one timeout used for both
 * connect and read come from it, and a DeviceID header is added when it requires auth. Both a
 * normal reply and an error reply become a CompatibilityResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.network.Request;
import com.zenvitor.android.net.response.CompatibilityResponse;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one help_classes.network.Request as a GET with its own parameters and timeout; an error
 * reply keeps its text so that a 503 can be read as maintenance.
 */
public class ApiRequestTask extends ApiRequest<CompatibilityResponse> {
	private final Request request;

	public ApiRequestTask(Request request) {
		this.request = request;
	}

	@Override
	public String getUrl() {
		return request.getUrl();
	}

	@Override
	protected List<NameValuePair> getParams() {
		return request.getParams();
	}

	@Override
	protected String getContentType() {
		return null;
	}

	@Override
	protected int getConnectTimeout() {
		return request.getTimeout();
	}

	@Override
	protected int getReadTimeout() {
		return request.getTimeout();
	}

	@Override
	public List<NameValuePair> getHeaders() {
		// super.getHeaders builds a new list on each call, so adding here leaves the common pairs
		// untouched.
		List<NameValuePair> headers = super.getHeaders();
		if (request.isAuthRequired())
			headers.add(new BasicNameValuePair("DeviceID", DeviceInfo.getAndroidId()));
		return headers;
	}

	@Override
	protected CompatibilityResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
		return new CompatibilityResponse(statusCode, headers, body);
	}

	@Override
	protected Object parseText(int statusCode, String body) {
		// Returning non-null here keeps ConnectionRequest.execute from throwing on status 400 and
		// above, so an HTTP error status gives a response instead of null.
		return new CompatibilityResponse(statusCode, body);
	}
}
