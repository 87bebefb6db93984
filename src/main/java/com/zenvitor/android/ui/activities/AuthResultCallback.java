package com.zenvitor.android.ui.activities;

import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.AuthState;
import com.zenvitor.android.help_classes.AppGlobals;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.servers.central.AuthListener;

class AuthResultCallback implements AuthListener {
    final UserProfileCallback parent;

    AuthResultCallback(UserProfileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAuthorized(AuthState state) {
        // A positive code is a failure. The token text is shown as the message when present.
        if (state.getCode() > 0) {
            if (state.getToken() != null)
                Toast.makeText(parent.facade, state.getToken(), Toast.LENGTH_SHORT).show();
            parent.facade.setLoading(false);
        } else {
            // Success needs both a logged-in state and a ready authorizer.
            if (state.isLoggedIn() && Authorizer.isReady()) {
                AppGlobals.AppPreferences.instance.setNeedDetectEmail(false);
                LanguageManager.resolveCurrentLanguage();
                parent.facade.setLoading(false);
                if (parent.facade.newAccount) {
                    // newAccount is consumed once. The pending flag makes the splash route to the
                    // registration screen on the next start.
                    parent.facade.newAccount = false;
                    AppGlobals.AppPreferences.instance.getSettings().setRegistrationPending(true);
                    boolean waiting = parent.facade.waitForState(new AccountCreatedListener(this));
                    // If the facade is not waiting for a state change, PROGRESS is shown directly.
                    if (!waiting)
                        ActivityFacade.showState(parent.facade, FacadeState.PROGRESS, parent.facade.session);
                }
            }
            else {
                parent.facade.setLoading(false);
                Toast.makeText(parent.facade, parent.facade.getString(R.string.authorization_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
