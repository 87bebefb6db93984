/*
 * Receives the uploaded avatar's URL. A non-empty value is written into the pending request's
 * user, applied to the facade's profile, and then the user update is sent with the same request.
 */
package com.zenvitor.android.ui.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.StringListener;

import org.json.JSONException;

class AvatarUploadCallback implements StringListener {
    final ActivityFacade facade;
    final UserUpdateRequest request;

    AvatarUploadCallback(ActivityFacade facade, UserUpdateRequest request) {
        this.facade = facade;
        this.request = request;
    }

    @Override
    public void onValue(String value) {
        // An empty or null value means the upload gave no URL, so the user sees an authorization
        // error and progress is hidden.
        if (!TextUtils.isEmpty(value)) {
            try {
                JUser user = request.getUser();
                user.setAvatarUrl(value);
                facade.applyUserProfile(user);
                facade.sendUserUpdate(request);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(facade, facade.getString(R.string.oops_registration), Toast.LENGTH_SHORT).show();
                facade.setProgressVisible(false);
                AppLog.log(e);
            }
        } else {
            Toast.makeText(facade, facade.getString(R.string.authorization_error), Toast.LENGTH_SHORT).show();
            facade.setProgressVisible(false);
            AppLog.logMessage("Can't upload avatar");
        }
    }
}
