/*
 * Requests a new email verification when its dialog button is clicked. It shows a translucent
 * progress view, builds a request from the current profile and the session account's email, and
 * sends it through CentralServiceClient.requestStatus with an EmailVerificationCallback that later
 * hides progress.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.FindUserRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;

class VerifyEmailClickListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Package-private so that EmailVerificationCallback can reach the activity through its parent.
     */
    final ActivityNavigationSettings activity;

    VerifyEmailClickListener(ActivityNavigationSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getProgressView().setTheme(R.style.dialogBackWhiteTransparency);
        activity.setProgressVisible(true);
        try {
            FindUserRequest request = new FindUserRequest(Authorizer.getProfile(), Authorizer.getSession().getAccountProfile().getEmail());
            CentralServiceClient.requestStatus(request, new EmailVerificationCallback(VerifyEmailClickListener.this));
        } catch (Exception e) {
            AppLog.log(e);
            activity.setProgressVisible(false);
        }
    }
}
