/*
 * Holds plain login state (user, token, logged-in flag and a numeric code) with one getter and one
 * setter per field and no checks; a fresh instance reports null, null, false and 0.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.servers.central.JUser;

public class AuthState {
	private JUser user;
	private String token;
	private boolean loggedIn;
	private int code;

	public void setCode(int code) {
		this.code = code;
	}

	public void setUser(JUser user) {
		this.user = user;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public String getToken() {
		return token;
	}

	public JUser getUser() {
		return user;
	}

	public int getCode() {
		return code;
	}
}
