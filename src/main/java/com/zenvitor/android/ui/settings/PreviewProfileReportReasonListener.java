package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.ui.dialogs.ReasonCallback;

import java.util.HashMap;
import java.util.Map;

class PreviewProfileReportReasonListener implements ReasonCallback {

    PreviewProfileReportReasonListener(PreviewProfileFragment previewProfileFragment, Activity activity){
        fragment=previewProfileFragment;
        this.activity = activity;
    }
    final PreviewProfileFragment fragment;
    final Activity activity;

    @Override
    public void onReasonEntered(String reason) {
        // Any exception while reading the session or building the event is logged and swallowed,
        // and then no report task is started.
        try {
            RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            Map<String, String> params = new HashMap<String, String>();
            // Analytics record only whether a reason was given, never the reason text.
            params.put("Action", TextUtils.isEmpty(reason) ? "Report with empty reason" : "Report with reason");
            params.put("Source", activity.getClass().getSimpleName());
            params.put("User status", role == RoleType.NOT_VERIFIED ? "Not verified" : "Verified");
            AnalyticsTracker.logEventWithParams("Action Report", params);
            // Report type is 0 for unverified users and 1 otherwise, the same split as "User
            // status".
            fragment.runProfileTask(fragment.userPair.first.getName(), reason, role == RoleType.NOT_VERIFIED ? 0 : 1);
        } catch(Exception e){
            AppLog.log(e);
        }
    }
}
