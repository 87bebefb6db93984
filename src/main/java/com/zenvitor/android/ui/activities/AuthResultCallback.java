/*
 * Handles the auth response that UserProfileCallback requested, reaching the facade through that
 * parent. A positive code is the failure path: it may toast the token text and hides progress.
 * Otherwise a logged-in state with a ready Authorizer finishes registration, and anything else
 * shows an authorization error.
 */
package com.zenvitor.android.ui.activities;

import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.AuthState;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.servers.central.AuthListener;

class AuthResultCallback implements AuthListener {
    final UserProfileCallback parent;

    AuthResultCallback(UserProfileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAuthorized(AuthState state) {
        if (state.getCode() > 0) {
            if (state.getToken() != null)
                Toast.makeText(parent.facade, state.getToken(), Toast.LENGTH_SHORT).show();
            parent.facade.setProgressVisible(false);
        } else {
            if (state.isLoggedIn() && Authorizer.isReady()) {
                AppPreferences.instance.setNeedDetectEmail(false);
                LanguageManager.resolveCurrentLanguage();
                parent.facade.setProgressVisible(false);
                // initialized is cleared first so that a repeated callback doesn't start loading
                // twice; setting the registration-complete flag makes the splash route to
                // ActivityRegistrationComplete later.
                if (parent.facade.initialized) {
                    parent.facade.initialized = false;
                    AppPreferences.instance.getSettings().setShowRegistrationComplete(true);
                    // If ensureLoaded returns false, nothing is pending and PROGRESS is shown now;
                    // if it returns true, AccountCreatedListener waits for ACCOUNT_CREATED.
                    boolean waiting = parent.facade.ensureLoaded(new AccountCreatedListener(this));
                    if (!waiting)
                        parent.facade.showScreen(FacadeState.PROGRESS, parent.facade.profile);
                }
            }
            else {
                parent.facade.setProgressVisible(false);
                Toast.makeText(parent.facade, parent.facade.getString(R.string.authorization_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
