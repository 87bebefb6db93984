/*
 * Applies the newer server profile once the profile-conflict dialog is dismissed. It calls
 * setAccount on the receiver's settings activity with the user and session captured when the
 * conflict was detected.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.servers.central.User;

class ProfileConflictDismissListener implements DialogInterface.OnDismissListener {
    private final SettingsProfileSyncReceiver receiver;
    private final User user;
    private final UserSession session;

    ProfileConflictDismissListener(SettingsProfileSyncReceiver receiver, User user, UserSession session) {
        this.receiver = receiver;
        this.user = user;
        this.session = session;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        receiver.activity.setAccount(user, session);
    }
}
