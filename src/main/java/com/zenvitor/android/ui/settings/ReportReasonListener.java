/*
 * Handles the reason entered in the report dialog. It logs an Action Report event describing the
 * reason, the source activity and whether the user is verified. It then asks the fragment to send
 * a report on the chat's current user.
 */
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

class ReportReasonListener implements
        ReasonCallback {
    final ChatGameFragment chatFragment;
    final Activity activity;

    ReportReasonListener(final ChatGameFragment chatFragment, final Activity activity) {
        this.chatFragment = chatFragment;
        this.activity = activity;
    }

    @Override
    public void onReasonEntered(String reason) {
        try {
            RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            Map<String, String> params = new HashMap<String, String>();
            // An empty or null reason is logged as a report with an empty reason, but it is still
            // passed on unchanged.
            params.put("Action", TextUtils.isEmpty(reason) ? "Report with empty reason" : "Report with reason");
            params.put("Source", activity.getClass().getSimpleName());
            params.put("User status", role == RoleType.NOT_VERIFIED ? "Not verified" : "Verified");
            AnalyticsTracker.logEventWithParams("Action Report", params);

            // The report type is 0 for NOT_VERIFIED and 1 for every other role, which matches the
            // status logged above.
            chatFragment.sendReport(chatFragment.getChat().findCurrentUser().getUserId(),
                    reason, role == RoleType.NOT_VERIFIED ? 0 : 1);
        } catch (Exception e) {
            // Any exception from the session, profile or chat lookups is logged and swallowed. A
            // throw before sendReport means no report is sent.
            AppLog.log(e);
        }
    }
}
