// Stand-in for Google Play services' GoogleAuthUtil as the code calls it: it signs no one in, so there
// is never a token.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    /** No token: the caller reports the sign-in as not done. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException {
        return null;
    }
}
