/*
 * Holds an immutable pair of an auth token and a registration number, and decides from them
 * whether the user counts as registered.
 */
package com.zenvitor.android.help_classes.config;

import android.text.TextUtils;

public class AuthState {
    public static AuthState EMPTY = new AuthState("", 0);

    private final String token;
    private final int registration;

    public AuthState(String token, int registration) {
        this.token = token;
        this.registration = registration;
    }

    public String getToken() {
        return token;
    }

    public int getRegistration() {
        return registration;
    }

    /**
     * True only for a non-empty token together with registration 1; a null or empty token, or any
     * other registration number, gives false.
     */
    public boolean isRegistered() {
        return !TextUtils.isEmpty(getToken()) && getRegistration() == 1;
    }
}
