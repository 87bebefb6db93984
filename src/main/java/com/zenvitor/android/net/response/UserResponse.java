/*
 * Parses the body as a JSON object at construction and wraps it in a JUser that is kept for the
 * life of the response. A JSONException from building it reaches the caller.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.central.JUser;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UserResponse extends JsonBaseResponse {
	private final JUser user;

	public UserResponse(int code, Map<String, List<String>> headers,
			byte[] content) throws JSONException {
		super(code, headers, content);
		user = new JUser(getBodyJson());
	}

	public JUser getUser() {
		return user;
	}
}
