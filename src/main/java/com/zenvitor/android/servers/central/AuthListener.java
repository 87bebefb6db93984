package com.zenvitor.android.servers.central;

import com.zenvitor.android.authorize.AuthState;

/**
 * Callback for authorization results.
 */
public interface AuthListener {
    /**
     * Reports the authorization result.
     */
    void onAuthorized(AuthState tp);
}
