package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.RoleType;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a simple report with no note: logs the event, then starts the report task.
 */
class PreviewProfileSimpleReportListener implements DialogInterface.OnClickListener {
    final PreviewProfileFragment fragment;
    final Activity activity;

    PreviewProfileSimpleReportListener(PreviewProfileFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from the session lookup, analytics or task start is only logged; the click
        // then has no further effect.
        try {
            RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            Map<String, String> params = new HashMap<>();
            {
                params.put("Action", "Simple report");
                params.put("Source", activity.getClass().getSimpleName());
                // Any role other than NOT_VERIFIED is reported as verified.
                params.put("User status", role == RoleType.NOT_VERIFIED ? "Not verified" : "Verified");
            }
            AnalyticsTracker.logEventWithParams("Action Report", params);

            // The last argument is 0 for not verified users and 1 for all others.
            fragment.runProfileTask(fragment.userPair.first.getName(), null, role == RoleType.NOT_VERIFIED ? 0 : 1);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
