// Stand-in for Facebook's AccessToken as the code reads it (b() the token, i() the user id). The sign-in
// stand-in never makes one.
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String b() {
        return token;
    }

    public String i() {
        return userId;
    }
}
