/*
 * Receives the user profile after sign-in. When its private settings show registration state 1, it
 * asks the central service for the auth profile at the login URL, with an AuthResultCallback as
 * listener.
 */
package com.zenvitor.android.ui.activities;

import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.network.request.ProfileRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.UserListener;

class UserProfileCallback implements UserListener {
    final ActivityFacade facade;

    UserProfileCallback(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onUser(IUser user) {
        try {
            // A null user means the profile couldn't be fetched, so a connection message is shown
            // and progress is hidden.
            if (user == null) {
                Toast.makeText(facade, facade.getString(R.string.check_internet_connection) + "\n" + "Cant get user profile!", Toast.LENGTH_SHORT).show();
                facade.setProgressVisible(false);
            } else if (AccountProfile.fromJson(user.getPrivateSettings()).getRegistrationState() == 1) {
                CentralServiceClient.requestAuth(
                        new ProfileRequest(Authorizer.getProfile()).setServerUrl(Authorizer.getProfile().getLoginUrl()),
                        new AuthResultCallback(this));
            }
        } catch (Exception e) {
            // Errors in parsing the settings or starting the request hide progress and show the
            // exception's message.
            facade.setProgressVisible(false);
            Toast.makeText(facade, facade.getString(R.string.oops_registration) + "\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            AppLog.log(e);
        }
    }
}
