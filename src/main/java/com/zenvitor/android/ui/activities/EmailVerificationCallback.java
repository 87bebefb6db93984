/*
 * Handles the reply to the verify-email status request that VerifyEmailClickListener starts. It
 * always hides the progress view first, then shows an OK dialog saying verification instructions
 * were sent, but only when a response arrived.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.R;
import com.zenvitor.android.net.response.CommandResponse;
import com.zenvitor.android.servers.central.listeners.OnSongLoadedListener;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class EmailVerificationCallback implements OnSongLoadedListener {

    private final VerifyEmailClickListener parent;

    EmailVerificationCallback(VerifyEmailClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded(CommandResponse song) {
        parent.activity.setProgressVisible(false);
        // A null response leaves the user with no message beyond the hidden progress view.
        if (song != null) {
            DialogFactory.createDialog(parent.activity, null, parent.activity.getString(R.string.instructionsverify_email_sent_to_your_email),
                parent.activity.getResources().getString(R.string.ok), null, null, null, null, null);
        }
    }
};
