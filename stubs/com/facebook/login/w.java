// Stand-in for Facebook's login result (obfuscated com.facebook.login.w) as the code reads it. The
// sign-in stand-in never makes one.
package com.facebook.login;

import com.facebook.AccessToken;

public class w {

    private final AccessToken accessToken;

    public w(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }
}
