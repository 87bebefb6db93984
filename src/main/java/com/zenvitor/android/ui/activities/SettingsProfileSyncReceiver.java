/*
 * Keeps the settings screen's account in step with profile changes from the server. When the
 * session user's version or private version differs from the user held by the account controller,
 * it applies the new user. It does so at once, or, if the controller is DIRTY, it shows a conflict
 * dialog and applies the user on dismissal.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.DirtyState;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.List;

class SettingsProfileSyncReceiver extends ReceiverProfile {

    /**
     * Package-private so that ProfileConflictDismissListener can call setAccount on it.
     */
    final ActivityNavigationSettings activity;

    SettingsProfileSyncReceiver(ActivityNavigationSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileChanged(List<User> users) {
        if (activity.accountController == null)
            return;
        final IUser updatedUser = activity.accountController.getUser();
        try {
            final UserSession session = Authorizer.getSession();
            if (session == null)
                return;
            final User newUser = session.getSessionUser();

            // Matching version and private version mean the controller already holds this profile.
            // For example, 7/3 against 7/3 returns, while 8/3 against 7/3 proceeds.
            if (newUser.getVersion() == updatedUser.getVersion() && newUser.getPrivateVersion() == updatedUser.getPrivateVersion())
                return;

            if (activity.accountController.getState() == DirtyState.DIRTY) {
                // In the DIRTY state, the new user reaches setAccount only after the conflict
                // dialog is dismissed.
                DialogFactory.createDialog(activity, activity.getString(R.string.profile_conflict), activity.getString(R.string.about_profile_conflict), activity.getString(R.string.ok), null, null, null, null, null).setOnDismissListener(new ProfileConflictDismissListener(this, newUser, session));
            } else
                activity.setAccount(newUser, session);
        } catch (Exception ex) {
            AppLog.log(ex);
        }
    }
}
