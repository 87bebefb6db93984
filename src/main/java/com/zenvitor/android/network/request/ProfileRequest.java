/*
 * The type field alone decides the request's shape: its method, URL, body, content type and
 * parser. A null type gives a GET to serverUrl with no body and no content type, parsed as an
 * AuthResponse. Any type gives a POST of the JSON object that the setters fill, so targetId and
 * inviteOption must be set before getBodyBytes runs.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.net.response.GenericResponse;
import com.zenvitor.android.net.response.JsonBaseResponse;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.network.ResponseCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two uses. With a RequestType it posts a pal invitation ({targetId, inviteOption}) to that
 * type's invite URL and reads a GenericResponse. Without one it fetches the signed-in account
 * again from the URL given by setServerUrl and reads an AuthResponse, as a login does.
 */
public class ProfileRequest extends AuthenticatedRequest<JsonBaseResponse> implements ResponseCallback {
	private final ServiceEndpoints endpoints;
	private final RequestType type;
	private final JSONObject json = new JSONObject();
	/**
	 * Read only when type is null, and stays null until setServerUrl is called, in which case
	 * getUrl returns null.
	 */
	private String serverUrl;

	public ProfileRequest(ServiceEndpoints endpoints) {
		this(endpoints, null);
	}

	public ProfileRequest(ServiceEndpoints endpoints, RequestType type) {
		this.endpoints = endpoints;
		this.type = type;
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public ProfileRequest setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
		return this;
	}

	public void setTargetId(int targetId) throws JSONException {
		// Both overloads write the same key, so whichever runs last wins.
		json.put("targetId", targetId);
	}

	/**
	 * An invitation by e-mail names its target by address.
	 */
	public void setTargetId(String targetId) throws JSONException {
		json.put("targetId", targetId);
	}

	public void setInviteOption(InviteOption option) throws JSONException {
		json.put("inviteOption", option.getValue());
	}

	@Override
	public AuthResponse getResponse() {
		Object result = getResult();
		// A typed request's result is a GenericResponse, so this gives null for every invitation.
		return result instanceof AuthResponse ? (AuthResponse) result : null;
	}

	@Override
	public HttpMethod getMethod() {
		return type == null ? HttpMethod.GET : HttpMethod.POST;
	}

	@Override
	public String getUrl() {
		if (type == null)
			return serverUrl;
		switch (type) {
			case APPLY:
				return endpoints.getApplyInviteUrl();
			case DISCARD:
				return endpoints.getDiscardInviteUrl();
			default:
				// INVITE is handled here, and so is any constant that APPLY and DISCARD don't
				// match.
				return endpoints.getInviteUrl();
		}
	}

	@Override
	public byte[] getBodyBytes() {
		// Serialized on each call, so setters run after an earlier call still reach the body.
		return type == null ? null : json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	@Override
	protected String getContentType() {
		return type == null ? null : super.getContentType();
	}

	@Override
	protected Object parseResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return type == null ? AuthResponse.parse(statusCode, headers, body) : new GenericResponse(statusCode, headers, body);
	}

	@Override
	protected Object parseText(int statusCode, String body) {
		// A typed request gets no result from a plain-text reply.
		return type == null ? new AuthResponse(statusCode, body) : null;
	}
}
