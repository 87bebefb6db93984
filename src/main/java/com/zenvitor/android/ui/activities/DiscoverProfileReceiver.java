/*
 * Reacts to profile changes for the discover navigation screen by recomputing the unverified flag
 * from the current session and applying it to the activity; the user list passed in is ignored.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.VerificationHelper;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class DiscoverProfileReceiver extends ReceiverProfile {

    private final ActivityNavigationDiscover activity;

    DiscoverProfileReceiver(ActivityNavigationDiscover activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileChanged(List<User> users) {
        activity.applyUnverifiedFlag(VerificationHelper.getUnverifiedFlag(Authorizer.getSession()));
    }
}
