/*
 * Sends an authorized update of a user profile to the update URL, using the JUser itself as the
 * source of the body, and parses the reply into a UserResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.net.response.UserResponse;
import com.zenvitor.android.servers.central.JUser;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UserUpdateRequest extends AuthorizedRequest<UserResponse> {
	private final JUser user;
	private final ServiceEndpoints urlProvider;
	
	public UserUpdateRequest(ServiceEndpoints urlProvider, JUser user) {
		this.user = user;
		try {
			// A failure here is only printed, and the request is still built with the user as it
			// was.
			this.user.setDevice(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.urlProvider = urlProvider;
	}
	
	public JUser getUser() {
		return user;
	}

	@Override
	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		// Replaces the json-field body: the user is serialized each time the body is requested, so
		// changes made through getUser() after construction are sent, and the inherited json field
		// is not used.
		return user.toJObject().toString().getBytes("utf-8");
	}

	@Override
	public String getUrl() {
		return urlProvider.getUpdateUrl();
	}

	protected UserResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return new UserResponse(code, headers, body);
	}

	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}

}
