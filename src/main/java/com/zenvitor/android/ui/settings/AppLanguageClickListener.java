/*
 * Handles a tap on a row of the app-language picker. It compares the picked code with the one held
 * in the app-language row's tag and logs an analytics event when they differ. It then makes the
 * pick the row's tag and displayed value and closes the picker. Next it saves settings, raises the
 * home-reload flag and starts a background resync of language-bound content. Last, it reports mode
 * 1 to the fragment's callback. The fragment's views must already exist, because appLanguageView
 * is read directly.
 */
package com.zenvitor.android.ui.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.ui.activities.ActivityNavigationHome;

import java.util.HashMap;
import java.util.Map;

class AppLanguageClickListener implements AdapterView.OnItemClickListener {
    final LanguageSettingsFragment fragment;

    AppLanguageClickListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguageItem languageItem = fragment.getAppLanguageAdapter().getLanguage(position);

        // A missing tag and an empty short name both count as "default". Picking an entry with no
        // code when no tag was set therefore logs no change.
        String sel_code_prev = "default";
        String sel_code;
        if (fragment.appLanguageView.getTag() != null) {
            sel_code_prev = ((LanguageItem) fragment.appLanguageView
                    .getTag()).getLanguage().getShortName();

            if (TextUtils.isEmpty(sel_code_prev))
                sel_code_prev = "default";
        }
        sel_code = languageItem.getLanguage().getShortName();

        if (TextUtils.isEmpty(sel_code))
            sel_code = "default";

        if (sel_code.compareTo(sel_code_prev) != 0) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("Action", "Changed App Language");
            AnalyticsTracker.logEventWithParams("Action Tab Settings", eventParams);
        }

        // The tag has to be set before saveLanguageSettings below, because that method reads this
        // tag to decide what to persist.
        fragment.appLanguageView.setTag(languageItem);
        fragment.appLanguageView.setCustomView(fragment.getAppLanguageAdapter().getView(position, null, null));

        if (fragment.pickerPopup != null)
            fragment.pickerPopup.dismiss();

        //Сохранить изменения языка приложения
        fragment.saveLanguageSettings();

        // This is set outside the change check, so it is raised on every pick, even when the same
        // language is picked again.
        ActivityNavigationHome.forceHomeReload = true;

        // LanguageManager.getLanguage() is read after saveLanguageSettings, which may have called
        // LanguageManager.setLanguage. The resync therefore runs for the newly applied language.
        fragment.fetchLanguageData(LanguageManager.getLanguage());

        // notify the listener that app language was changed
        if (fragment.callback != null)
            fragment.callback.onChanged(fragment, 1, null);
    }
}
