/*
 * Handles a tap in the phrasebook-language list. It reads the tapped language and, if a session
 * exists, compares it with the profile's first phrasebook locale. On a change it adds a Phrasebook
 * help entry with rating 5, re-authorizes and notifies the controller's listener. The dialog is
 * then dismissed in every case, with or without a session.
 */
package com.zenvitor.android.controllers;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.HelpType;

import java.util.HashMap;
import java.util.Map;

class PhrasebookLanguageClickListener implements AdapterView.OnItemClickListener {
    final PhrasebookListController owner;

    PhrasebookLanguageClickListener(PhrasebookListController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        LanguageItem selectedLanguage = owner.getLanguageAdapter().getLanguage(paramInt);

        UserSession authSession = com.zenvitor.android.authorize.Authorizer.getSession();
        if (authSession != null)
        {
            String currentLanguage = authSession.getPublicProfile().getFirstPbLanguage().getLocale();
            String newLanguage = selectedLanguage.getLanguage().getShortName();
            // Switching from "en" to "de" adds the entry, restarts authorization and fires
            // onLanguageChanged. Tapping the current language skips all three.
            if (currentLanguage.compareTo(newLanguage) != 0)
            {
                HelpEntry entry = HelpEntry.empty();
                entry.setLocale(newLanguage);
                entry.setType(HelpType.Phrasebook);
                entry.setRating(5);
                authSession.getPublicProfile().addPbLanguage(entry);
                authSession.startAuthorize();

                if (owner.listener != null)
                    owner.listener.onLanguageChanged();
            }

            // The analytics check uses the substituted value, so the two comparisons can disagree
            // when the short name is empty. With a current locale of "" and an empty short name,
            // no profile change happens but the event is still logged, because "default" differs
            // from "".
            newLanguage = TextUtils.isEmpty(newLanguage) ? "default" : newLanguage;
            if (newLanguage.compareTo(currentLanguage) != 0)
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Action", "Changed PhraseBook Language");
                AnalyticsTracker.logEventWithParams("Action Chat", params);
            }
        }

        // Closing the dialog also fires PhrasebookDismissListener, which clears the dialog state.
        if (owner.languageDialogHandle != null)
            owner.languageDialogHandle.dismiss();
    }
}
