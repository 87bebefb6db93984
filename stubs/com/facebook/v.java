// Stand-in for Facebook's SDK set-up class (obfuscated com.facebook.v) as the code calls it: no Facebook
// SDK is had here; both calls do nothing.
package com.facebook;

import android.content.Context;

public final class v {

    /** SDK set-up: nothing to set up. */
    public static void a(Context context) {
    }

    /** Called after log-out on each sign-in start: nothing is held, so nothing to clear. */
    public static void b() {
    }
}
