/*
 * Handles a click on the privacy-policy link span. It logs an "Action Login" analytics event whose
 * Action parameter records the opening, then has the owner open the span's URL.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.fragments.SignCreateFragment;

import android.view.View;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.spans.ClickSpanInfo;
import com.zenvitor.android.spans.SpanClickListener;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyClickListener implements SpanClickListener {

    final SignCreateFragment owner;

    public PrivacyPolicyClickListener(SignCreateFragment parent) {
        owner = parent;
    }

    @Override
    public void onSpanClick(ClickSpanInfo spanInfo, View widget) {
        Map<String, String> data = new HashMap<>();
        data.put("Action", "Privacy Policy Opened");
        AnalyticsTracker.logEventWithParams("Action Login", data);
        // Logging happens before the URL is opened, so the event is recorded even if opening
        // fails.
        SignCreateFragment.accessOpenUrl(owner, (String)spanInfo.url);
    }
}
