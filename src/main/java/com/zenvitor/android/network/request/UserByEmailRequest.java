/*
 * Sends a GET with the given email to the reset-password URL and keeps the reply as a RawResponse.
 * It writes no body and sets no content type. It adds the device ID to the common parameters but
 * not the authorization token that AuthorizedRequest adds.
 */
package com.zenvitor.android.network.request;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.RawResponse;
import com.zenvitor.android.device.DeviceInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserByEmailRequest extends ApiRequest<RawResponse> {
	private String email;
	private final ServiceEndpoints urlProvider;
	
	public UserByEmailRequest(ServiceEndpoints urlProvider, String email) {
		this.email = email;
		this.urlProvider = urlProvider;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	/**
	 * Left empty so nothing is written to the connection for this GET.
	 */
	@Override
	protected void writeBody(HttpURLConnection connection) {
	}

	@Override
	public String getUrl() {
		return urlProvider.getResetPasswordUrl();
	}

	protected RawResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) {
		return RawResponse.parse(code, headers, body);
	}

	@Override
	protected Object toResponse(int code, Map headers, byte[] body) {
		return parseResponse(code, headers, body);
	}

	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> results = new ArrayList<NameValuePair>();
		// TextUtils.isEmpty is true for both null and "", so either one gives an empty parameter
		// list.
		if (!TextUtils.isEmpty(email))
			results.add(new BasicNameValuePair("email", email));
		return results;
	}
	
	@Override
	protected String getContentType() {
		return null;
	}
	
	@Override
	public List<NameValuePair> getCommonParams() {
		List<NameValuePair> list = super.getCommonParams();
		list.add(new BasicNameValuePair("DeviceID", DeviceInfo.getAndroidId()));
		return list;
	}
}
