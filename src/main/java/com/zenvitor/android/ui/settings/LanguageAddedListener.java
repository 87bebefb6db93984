/*
 * Listener for the add-learning-language flow. Cancelling only closes the active dialog. An added
 * entry is logged, appended to the fragment's learning-languages adapter, and then the dialog is
 * closed.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.NativeLanguageListener;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.HelpEntry;

import java.util.HashMap;
import java.util.Map;

class LanguageAddedListener implements NativeLanguageListener {

    LanguageAddedListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onCancel() {
        if (fragment.activeDialog != null)
            fragment.activeDialog.dismiss();
    }

    @Override
    public void onLanguageAdded(HelpEntry entry) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("Action", "Add Learning Language");
        AnalyticsTracker.logEventWithParams("Action Edit Profile", paramMap);

        // The adapter is updated before the dismiss check, so the entry is kept even when no
        // dialog is open.
        fragment.learningLanguagesAdapter.addLanguage(entry);

        if (fragment.activeDialog != null)
            fragment.activeDialog.dismiss();
    }
}
