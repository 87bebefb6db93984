/*
 * Reads the authorizer's data flag lazily on first use and returns the stored value on every later
 * call, with no way to refresh it.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.authorize.Authorizer;

public class AuthFlagCache {

    private static Boolean cached;

    public static Boolean getFlag() {
        if (cached == null)
            cached = Authorizer.hasData();
        return cached;
    }



}
