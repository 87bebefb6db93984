package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.ProfilesResponse;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * GET for profiles with caller-supplied query parameters.
 */
public class PlainGetRequest extends AuthenticatedRequest<ProfilesResponse> {

	private final List<NameValuePair> params;
	private final ServiceEndpoints endpoints;
	private final boolean secure;

	public PlainGetRequest(ServiceEndpoints endpoints, List<NameValuePair> params, boolean secure) {
		this.endpoints = endpoints;
		// The caller's list is kept and later returned by reference. Changing it after
		// construction changes what is sent.
		this.params = params;
		this.secure = secure;
	}

	@Override
	public String getUrl() {
		// secure selects the game profiles URL instead of the plain profiles URL.
		return secure ? endpoints.getProfilesGameUrl() : endpoints.getProfilesUrl();
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			byte[] body) throws JSONException {
		return parseResult(statusCode, headers, body);
	}

	protected ProfilesResponse parseResult(int statusCode,
			Map<String, List<String>> headers, byte[] body) throws JSONException {
				return new ProfilesResponse(statusCode, headers, body);
				
	}
	
	@Override 
	protected List<NameValuePair> buildParams() {
		return params;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

}
