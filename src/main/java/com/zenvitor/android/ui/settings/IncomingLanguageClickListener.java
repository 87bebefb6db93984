/*
 * Handles a tap in the incoming-text translation language picker. It logs an analytics event when
 * the picked code differs from the row's current tag, then makes the pick the new tag and
 * displayed value and closes the picker. It persists nothing itself: the fragment's
 * saveLanguageSettings reads this tag on onPause or after an app-language pick.
 */
package com.zenvitor.android.ui.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.LanguageItem;

import java.util.HashMap;
import java.util.Map;

class IncomingLanguageClickListener implements AdapterView.OnItemClickListener {
    final LanguageSettingsFragment fragment;

    IncomingLanguageClickListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguageItem languageItem = fragment.getIncomingAdapter().getLanguage(position);
        // A missing tag and an empty short name are both mapped to "default". The comparison below
        // therefore never sees an empty value.
        String sel_code_prev = "default";
        String sel_code;
        if (fragment.incomingLanguageView.getTag() != null) {
            sel_code_prev = ((LanguageItem) fragment.incomingLanguageView
                    .getTag()).getLanguage().getShortName();

            if (TextUtils.isEmpty(sel_code_prev))
                sel_code_prev = "default";
        }
        sel_code = languageItem.getLanguage().getShortName();

        if (TextUtils.isEmpty(sel_code))
            sel_code = "default";

        if (sel_code.compareTo(sel_code_prev) != 0) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("Action", "Changed PhraseBook Language");
            AnalyticsTracker.logEventWithParams("Action Tab Settings", eventParams);
        }

        // The tag is a LanguageItem that saveLanguageSettings later casts and turns into a
        // Translate HelpEntry.
        fragment.incomingLanguageView.setTag(languageItem);
        fragment.incomingLanguageView.setCustomView(fragment.getIncomingAdapter().getView(position, null, null));

        // The choice closes the picker; its dismiss listener clears it.
        if (fragment.pickerPopup != null)
            fragment.pickerPopup.dismiss();
    }
}
