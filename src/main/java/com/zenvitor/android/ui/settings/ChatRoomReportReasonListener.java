/*
 * Logs a report event to analytics, then sends the entered reason about the chat's current user
 * through the owner's sendText.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.ui.dialogs.ReasonCallback;

import java.util.HashMap;
import java.util.Map;

class ChatRoomReportReasonListener implements ReasonCallback {

    ChatRoomReportReasonListener(ChatFragment owner, Activity activity) {
        m_owner = owner;
        m_activity = activity;
    }

    @Override
    public void onReasonEntered(String text) {
        try {
            // Any exception here, from the session lookup to the send, is logged and swallowed, so
            // a failing step leaves the report unsent without notice.
            final RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            Map<String, String> params = new HashMap<>();
            // A null or empty reason is logged under its own action name, but is still sent.
            params.put("Action", TextUtils.isEmpty(text) ? "Report with empty reason" : "Report with reason");
            // Source is the simple class name of the activity this listener was created with.
            params.put("Source", m_activity.getClass().getSimpleName());
            // Any role other than NOT_VERIFIED, including null, is logged as verified.
            params.put("User status", role == RoleType.NOT_VERIFIED ? "Not verified" : "Verified");
            AnalyticsTracker.logEventWithParams("Action Report", params);

            // The type is 0 for unverified users and 1 otherwise, matching SimpleReportListener.
            m_owner.sendText(m_owner.getChat().findCurrentUser().getUserId(), text, role == RoleType.NOT_VERIFIED ? 0 : 1);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    final ChatFragment m_owner;
    final Activity m_activity;

}
