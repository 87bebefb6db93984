/*
 * Reacts to a pick in the owner's horizontal category list. A non-null entry shows the content
 * panel and the category text, empties the sub-item adapter and asks SessionManager for that
 * category's phrases, and the owner's sessionCallback receives the result. A null entry clears the
 * text, hides the panel, empties the sub-items and ends the progress.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CategoryClickListener implements SelectedEntryListener {
    private final PhraseBookInputController owner;

    CategoryClickListener(PhraseBookInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onEntrySelected(NamedValue entry) {
        owner.hideListInfo();
        owner.subItemsList.setVisibility(View.VISIBLE);
        if (entry != null) {
            // The flag and the analytics event are set together, so the event is logged at most
            // once while the preference stays true.
            if (!AppPreferences.instance.isGetStartedComplete()) {
                AppPreferences.instance.setGetStartedComplete(true);
                Map<String, String> params = new HashMap<>();
                params.put("Action", "PB Category once");
                AnalyticsTracker.logEventWithParams("Action Chat", params);
            }

            owner.contentListPanel.setVisibility(View.VISIBLE);
            CategoryItem category = (CategoryItem) entry.getValue();
            Pack pack = owner.phraseBookButton.getItem().getSource();
            owner.levelText.setText(category.getText());

            // The sub-item spinner is shown only when the full-panel progress is not already on
            // screen.
            if (owner.progressPanel.getVisibility() != View.VISIBLE) {
                owner.subItemsProgress.setVisibility(View.VISIBLE);
                owner.subItemsProgress.start();
            }

            owner.subItemsAdapter.setItems(new ArrayList<>());

            // A set drops duplicates, so a main locale equal to the resolved language or to a
            // context text is sent once.
            Set<String> otherLangs = new HashSet<>(owner.sessionInfo.getContextTexts());
            if (pack != null) {
                otherLangs.add(pack.getMainLocale());
                otherLangs.add(LanguageResolver.resolveLanguage(owner.getWebClient().getShortName(), pack));
                SessionManager.loadPhrases(new SessionRequest(pack.getId(), category.getId(), LanguageResolver.resolveLanguage(owner.getWebClient().getShortName(), pack),
                        otherLangs.toArray(new String[otherLangs.size()])), owner.sessionCallback);
            } else {
                // With no pack bound, no request is sent, so the progress is ended here instead.
                owner.onSelectionChanged(false);
            }
        } else {
            owner.levelText.setText("");
            owner.contentListPanel.setVisibility(View.GONE);
            owner.subItemsAdapter.setItems(new ArrayList<>());
            owner.onSelectionChanged(false);
        }
    }

}
