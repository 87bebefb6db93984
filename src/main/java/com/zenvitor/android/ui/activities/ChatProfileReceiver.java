/*
 * Reacts to profile changes for the chat navigation screen by recomputing the unverified flag from
 * the current session and applying it to the activity; the changed user list itself is ignored.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.VerificationHelper;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class ChatProfileReceiver extends ReceiverProfile {

    private final ActivityNavigationChat activity;

    ChatProfileReceiver(ActivityNavigationChat activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileChanged(List<User> users) {
        activity.applyUnverifiedFlag(VerificationHelper.getUnverifiedFlag(Authorizer.getSession()));
    }
}
