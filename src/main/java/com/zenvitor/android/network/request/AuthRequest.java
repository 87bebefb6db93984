/*
 * Sends a GET to the external-account attach URL and carries the access token, optional user id,
 * account type and profile as name–value parameters. The reply is wrapped in an OwnedResponse
 * together with this request, the status code, the headers and the body.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.servers.central.RelationType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthRequest extends AuthenticatedRequest<OwnedResponse> {
	private final ServiceEndpoints urlProvider;
	private String accessToken;
	private String userId;
	private RelationType accountType;
	private String profile;
	
	public AuthRequest(ServiceEndpoints urlProvider, String accessToken, String userId, RelationType accountType, String data) {
		super();
		this.urlProvider = urlProvider;
		this.accessToken = accessToken;
		this.userId = userId;
		this.profile = data;
		this.accountType = accountType;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public String getUrl() {
		return urlProvider.getAttachExternalUrl();
	}

	protected OwnedResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) {
		return new OwnedResponse(this, code, headers, body);
	}

	@Override
	protected Object toResponse(int code, Map headers, byte[] body) {
		return parseResponse(code, headers, body);
	}

	/**
	 * userId is added only when non-null, while profile and accessToken are added as given even if
	 * null. accountType must be non-null because toString is called on it. With a null userId the
	 * list holds three pairs in the order profile, accessToken, accountType.
	 */
	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> results = new LinkedList<NameValuePair>();
		if (userId != null)
			results.add(new BasicNameValuePair("userId", userId));
		results.add(new BasicNameValuePair("profile", profile));
		results.add(new BasicNameValuePair("accessToken", accessToken));
		results.add(new BasicNameValuePair("accountType", accountType.toString()));
		return results;
	}
}
