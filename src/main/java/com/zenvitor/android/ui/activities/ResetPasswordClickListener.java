/*
 * Starts a password reset when its dialog button is clicked. It shows a translucent progress view,
 * builds a request from the current profile and the session account's email, and sends it through
 * CentralServiceClient.requestRemove with a ResetPasswordCallback that later hides progress.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserInfoRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;

class ResetPasswordClickListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Package-private so that ResetPasswordCallback can reach the activity through its parent.
     */
    final ActivityNavigationSettings activity;

    ResetPasswordClickListener(ActivityNavigationSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getProgressView().setTheme(R.style.dialogBackWhiteTransparency);
        activity.setProgressVisible(true);
        try {
            UserInfoRequest request = new UserInfoRequest(Authorizer.getProfile(), Authorizer.getSession().getAccountProfile().getEmail());
            CentralServiceClient.requestRemove(request, new ResetPasswordCallback(ResetPasswordClickListener.this));
        } catch (Exception ex) {
            activity.setProgressVisible(false);
            AppLog.log(ex);
        }
    }
}
