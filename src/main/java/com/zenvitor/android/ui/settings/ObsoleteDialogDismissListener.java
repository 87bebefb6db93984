/*
 * After the stale-results notice closes, clears the fragment's dialog reference so another notice
 * can appear, logs an analytics event and reloads the pal list under the current filter.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Слушатель закрытия диалога
 */
class ObsoleteDialogDismissListener implements DialogInterface.OnDismissListener {
    final FindPalsScrollListener scrollListener;

    //region Constructors

    ObsoleteDialogDismissListener(FindPalsScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    //endregion

    //region Overrides

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared first, since the scroll listener shows a notice only while this field is null.
        scrollListener.fragment.popupDialog = null;
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("Action", "Reload by timer");
        AnalyticsTracker.logEventWithParams("Action Find Pals", flurryParams);
        scrollListener.fragment.reloadPals();
    }

    //endregion
}
