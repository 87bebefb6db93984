/*
 * Handles the reply to the password-reset request that ResetPasswordClickListener sends. It always
 * hides the progress view first, then shows an OK dialog saying reset instructions were sent to
 * the user's email, but only when a non-null response arrives.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.R;
import com.zenvitor.android.net.response.EmptyResponse;
import com.zenvitor.android.servers.central.listeners.OnAlbumLoadedListener;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class ResetPasswordCallback implements OnAlbumLoadedListener {
    private final ResetPasswordClickListener parent;

    ResetPasswordCallback(ResetPasswordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded(EmptyResponse album) {
        parent.activity.setProgressVisible(false);
        // A null response leaves the user with no message beyond the hidden progress view.
        if (album != null) {
            DialogFactory.createDialog(parent.activity, null, parent.activity.getString(R.string.instructions_reset_password_sent_to_your_email),
                    parent.activity.getResources().getString(R.string.ok), null, null, null, null, null);
        }
    }
}
