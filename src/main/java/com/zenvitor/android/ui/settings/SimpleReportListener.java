/*
 * Handles the simple report button. It logs an analytics event with the source screen and whether
 * the user is verified. It then asks the fragment to send a report about the chat's current user,
 * flagged 0 for unverified users and 1 otherwise.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.help_classes.AppLog;

import java.util.HashMap;
import java.util.Map;

class SimpleReportListener implements DialogInterface.OnClickListener {

    SimpleReportListener(ChatFragment owner, Activity activity) {
        m_owner = owner;
        m_activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception, from the session, the profile or the send, is logged, and nothing is
        // sent.
        try {
            final RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            Map<String, String> params = new HashMap<>();
            params.put("Action", "Simple report");
            // The source is the activity's simple class name, so each screen reports under its own
            // name.
            params.put("Source", m_activity.getClass().getSimpleName());
            params.put("User status", role == RoleType.NOT_VERIFIED ? "Not verified" : "Verified");
            AnalyticsTracker.logEventWithParams("Action Report", params);

            // Both this flag and the status text above come from one role read, so the two always
            // agree.
            m_owner.sendText(m_owner.getChat().findCurrentUser().getUserId(), null, role == RoleType.NOT_VERIFIED ? 0 : 1);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    final ChatFragment m_owner;
    final Activity m_activity;

}
