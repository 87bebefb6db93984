/*
 * Receives the result of the native-language picker for EditProfileFragment. Cancel only dismisses
 * the active dialog. An added language is first logged as an Edit Profile analytics event, then
 * appended to nativeLanguagesAdapter, and the dialog is dismissed if still open.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.controllers.NativeLanguageCallback;
import com.zenvitor.android.help_classes.HelpEntry;

import java.util.HashMap;
import java.util.Map;

class SpeakLanguageListener implements NativeLanguageCallback {

    final EditProfileFragment owner;

    SpeakLanguageListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
    }

    @Override
    public void onLanguageAdded(HelpEntry entry) {
        Map<String, String> data = new HashMap<>();
        data.put("Action", "Add Speak Language");
        AnalyticsTracker.logEventWithParams("Action Edit Profile", data);
        owner.nativeLanguagesAdapter.addLanguage(entry);
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
    }
}
