// Stand-in for Facebook's login manager (obfuscated com.facebook.login.r) as the code calls it. It signs
// no one in: a log-in answers at once as for a user who cancels.
package com.facebook.login;

import android.app.Activity;

import com.facebook.k;
import com.facebook.n;

import java.util.Collection;

public class r {

    private static final r instance = new r();

    private n<w> callback;

    public static r a() {
        return instance;
    }

    /** Registers the callback that hears how a log-in ends. */
    public void a(k callbackManager, n<w> callback) {
        this.callback = callback;
    }

    /** Log-in with read permissions: cancelled, as no Facebook sign-in is had here. */
    public void a(Activity activity, Collection<String> permissions) {
        if (callback != null)
            callback.a();
    }

    /** Log-out: no one is signed in. */
    public void b() {
    }
}
