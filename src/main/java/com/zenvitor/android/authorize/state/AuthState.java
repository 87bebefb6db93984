/*
 * Base for auth states: it holds the response that led to the state and maps a response code to
 * the next state.
 */
package com.zenvitor.android.authorize.state;

import com.zenvitor.android.authorize.AuthResponse;

public abstract class AuthState {
	private final AuthResponse response;

	public AuthState(AuthResponse response){
		this.response = response;
	}

	public abstract void handle(AuthContext context, AuthResponse response);

	/**
	 * Code -1 leads to IdleState and 1 to ReauthState. Every other code, including -10 and -11,
	 * leads to RetryState. A null response throws NullPointerException here.
	 */
	protected AuthState stateFor(AuthResponse response){
		switch (response.getCode()){
			case -1:
				return new IdleState();
			case 1:
				return new ReauthState(response);
			case -10:
			case -11:
			default:
				return new RetryState(response);
		}
	}

	/**
	 * Gives EMPTY instead of a null or invalid stored response.
	 */
	public AuthResponse getProfile() {
		return response != null && response.isValid() ? response : AuthResponse.EMPTY;
	}
}
