/*
 * Handles the server reply to a password change made on the settings screen. It first hides the
 * progress view, then shows at most one dialog on whichever activity the program controller
 * reports as current. The dialog is either an error offering a retry that resends the same
 * request, a does-not-match notice for reason 1, or a success notice.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.content.res.Resources;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.net.response.StatusReasonResponse;
import com.zenvitor.android.servers.central.listeners.OnTrackLoadedListener;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class PasswordChangeCallback implements OnTrackLoadedListener {
    /**
     * Both fields are package-private so that RetryPasswordChangeListener can resend the same
     * request through this activity.
     */
    final ActivityNavigationSettings activity;
    final ChangePasswordRequest request;

    PasswordChangeCallback(ActivityNavigationSettings activity, ChangePasswordRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onLoaded(StatusReasonResponse response) {
        activity.setProgressVisible(false);
        // Dialogs attach to the current foreground activity rather than to the settings activity;
        // when no activity is current, the method returns after hiding progress and nothing is
        // shown.
        final Activity activityCurrent = AppUtils.getProgramController().getCurrentActivity();
        if (activityCurrent == null)
            return;

        final Resources resources = activity.getResources();
        // && binds first: error on null, isSuccess() false, or isReportedSuccess() false with reason 0.
        if (response == null || !response.isSuccess() || !response.isReportedSuccess() && response.getReason() == 0) {
            DialogFactory.createDialog(activityCurrent,
                    null,
                    activity.getString(R.string.error_change_password),
                    resources.getString(R.string.try_again),
                    new RetryPasswordChangeListener(PasswordChangeCallback.this),
                    resources.getString(R.string.cancel),
                    null, null, null);
        } else {
            // Here isSuccess() is true and, if isReportedSuccess() is false, the reason is nonzero.
            if (!response.isReportedSuccess()) {
                // Only reason 1 gets the does-not-match dialog. For example, isSuccess() true,
                // isReportedSuccess() false and reason 2 shows no dialog at all.
                if (response.getReason() == 1) {
                    DialogFactory.createDialog(activityCurrent,
                            activity.getString(R.string.change_unsuccessful),
                            activity.getString(R.string.the_password_you_entered_does_not_match_our_records),
                            resources.getString(R.string.ok), null, null, null, null, null);
                }
            } else {
                DialogFactory.createDialog(activityCurrent,
                        activity.getString(R.string.change_successful),
                        activity.getString(R.string.about_password_change_successful),
                        resources.getString(R.string.ok), null, null, null, null, null);

            }
        }
    }
}
