/*
 * Scroll watcher for the preview profile screen that logs one analytics event when the languages
 * section becomes visible and another for the other-information section.
 */
package com.zenvitor.android.ui.settings;

import android.view.ViewTreeObserver;

import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class PreviewScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final PreviewProfileFragment fragment;

    PreviewScrollListener(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    // Each section is reported only the first time it scrolls into view.
    @Override
    public void onScrollChanged() {
        // The once-only state lives in the fragment's flagN and flagO fields, so it lasts as long
        // as the fragment, and the visibility test is skipped once an event is logged.
        if (!fragment.flagN) {
            if (fragment.isViewVisible(fragment.headerLanguages.getRootView())) {
                fragment.flagN = true;
                Map<String, String> params = new HashMap<>();
                params.put("Action", "Scroll To Languages");
                AnalyticsTracker.logEventWithParams("Action Preview Profile", params);
            }
        }

        if (!fragment.flagO) {
            if (fragment.isViewVisible(fragment.headerOtherInfo.getRootView())) {
                fragment.flagO = true;
                Map<String, String> params = new HashMap<>();
                params.put("Action", "Scroll To Other Information");
                AnalyticsTracker.logEventWithParams("Action Preview Profile", params);
            }
        }
    }
}
