/*
 * Handles the server's answer to an e-mail change request sent from ActivityNavigationSettings. It
 * hides the progress indicator, then shows a dialog chosen from the response on the activity that
 * AppUtils reports as current. A missing or failed response offers a retry through
 * RetryEmailChangeListener, which resends the same ChangeEmailRequest kept in model. A success
 * flag shows a confirmation, and dismissing it through EmailChangeDismissListener returns to
 * account management; reason codes 1 and 2 each show their own rejection message.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.net.response.StatusResponse;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.servers.central.listeners.OnGroupLoadedListener;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class EmailChangeCallback implements OnGroupLoadedListener {
    final ActivityNavigationSettings owner;
    final ChangeEmailRequest model;

    EmailChangeCallback(ActivityNavigationSettings owner, ChangeEmailRequest model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onLoaded(final StatusResponse result) {
        // Progress is hidden before the activity check, so it goes away even when no activity is
        // available to show a dialog.
        owner.setProgressVisible(false);
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity != null) {
            // Counts as answered when the response exists, isSuccess holds, and either the flag is
            // set or a reason is given. For example, isSuccess true with flag false and reason 0
            // counts as a failure and offers a retry.
            boolean success = result != null && result.isSuccess() && (result.isSuccessFlag() || result.getReason() != 0);
            if (!success)
                DialogFactory.showDialog(activity, null, owner.getString(R.string.error_change_email),
                        owner.getResources().getString(R.string.try_again), new RetryEmailChangeListener(this),
                        owner.getResources().getString(R.string.cancel), null, null, null);
            else {
                if (result.isSuccessFlag()) {
                    // The dismiss listener is attached to the returned dialog, so the tab switch
                    // waits until the user closes the confirmation.
                    DialogFactory.showDialog(activity, owner.getString(R.string.change_successful), owner.getString(R.string.about_email_change_successful),
                            owner.getResources().getString(R.string.ok), null,
                            null, null, null, null).setOnDismissListener(new EmailChangeDismissListener(this));
                } else {
                    // 2: the new e-mail has a wrong format, 1: the password does not match
                    if (result.getReason() == 2) {
                        DialogFactory.showDialog(activity, owner.getString(R.string.change_unsuccessful), owner.getString(R.string.your_new_email_does_not_appear_to_be_valid),
                                owner.getResources().getString(R.string.ok), null,
                                null, null, null, null);
                    } else if (result.getReason() == 1) {
                        // Any other non-zero reason without the success flag matches neither
                        // branch, and no dialog is shown.
                        DialogFactory.showDialog(activity, owner.getString(R.string.change_unsuccessful), owner.getString(R.string.the_password_you_entered_does_not_match_our_records),
                                owner.getResources().getString(R.string.ok), null,
                                null, null, null, null);
                    }
                }
            }
        }
    }
}
