/*
 * A dialog button handler for a report without a reason. It logs an Action Report analytics event
 * with the source activity and the user's verified status. It then asks the fragment to send a
 * report on the chat's current user with a null reason.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.RoleType;

import java.util.HashMap;
import java.util.Map;

class SimpleReportClickListener implements
        DialogInterface.OnClickListener {
    final ChatGameFragment chatFragment;
    final Activity activity;

    SimpleReportClickListener(final ChatGameFragment chatFragment, final Activity activity) {
        this.chatFragment = chatFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            Map<String, String> params = new HashMap<String, String>();
            params.put("Action", "Simple report");
            params.put("Source", activity.getClass().getSimpleName());
            params.put("User status", role == RoleType.NOT_VERIFIED ? "Not verified" : "Verified");
            AnalyticsTracker.logEventWithParams("Action Report", params);

            // Report type 0 is used for NOT_VERIFIED users and 1 for all others, the same rule as
            // the status logged above.
            chatFragment.sendReport(chatFragment.getChat().findCurrentUser().getUserId(),
                    null, role == RoleType.NOT_VERIFIED ? 0 : 1);
        } catch (Exception e) {
            // Any exception from the session, profile or chat lookups is logged and swallowed. A
            // throw before sendReport means no report goes out.
            AppLog.log(e);
        }
    }
}
