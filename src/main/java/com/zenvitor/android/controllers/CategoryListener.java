/*
 * Reacts to the category list's clear, select and update events by switching the phrasebook panel
 * between its browsing, category and favorites layouts. Selecting a category empties the sub-item
 * adapter and starts the small spinner unless the full progress panel already covers the view. It
 * then asks SessionManager for that category's phrases, with the owner's shared sessionCallback
 * receiving the reply. Every method writes straight into the owner's package-visible views, so
 * PhrasebookInputControl must have run findViews and setupAdapters first.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CategoryListener implements ChatItemListener {
    final PhrasebookInputControl owner;

    CategoryListener(PhrasebookInputControl owner) {
        this.owner = owner;
    }

    //Callbacks
    @Override
    public void onClear() {
        // Returns to browsing mode: the header, search panel and content list become visible,
        // while favorites and the spinner are hidden. The sub-item adapter is emptied so no
        // phrases from an earlier category remain.
        owner.hideInfo();
        owner.subItemsProgress.setVisibility(View.GONE);
        owner.favoriteView.setVisibility(View.GONE);
        owner.actionHeader.setVisibility(View.VISIBLE);
        owner.searchView.setPanelVisibility(View.VISIBLE);
        owner.contentList.setVisibility(View.VISIBLE);
        owner.subItemsAdapter.setItems(new ArrayList<BaseItem>());
    }

    /**
     * A non-null entry must carry a CategoryItem value, because it is cast without a check. A null
     * entry hides the content list, empties the adapter and closes the progress panel.
     */
    @Override
    public void onResult(NamedValue entry) {
        owner.hideInfo();
        owner.actionHeader.setVisibility(View.GONE);
        owner.searchView.setPanelVisibility(View.GONE);
        owner.favoriteView.setVisibility(View.GONE);
        owner.subItemsList.setVisibility(View.VISIBLE);

        if (entry != null) {
            //Save used state
            if (!AppPreferences.instance.getSettings().isPbCategoryOnce()) {
                AppPreferences.instance.getSettings().setPbCategoryOnce(true);
                //GA
                Map<String, String> map = new HashMap<String, String>();
                map.put("Action", "PB Category once");
                AnalyticsTracker.logEventWithParams("Action Chat", map);
            }

            owner.contentList.setVisibility(View.VISIBLE);

            CategoryItem categoryItem = (CategoryItem) entry.getValue();
            Pack favorite = owner.favoriteButton.getItem().getSource();
            // The small spinner starts only when the full progress panel is not already showing,
            // so the two indicators do not run together.
            if (owner.progressPanel.getVisibility() != View.VISIBLE) {
                owner.subItemsProgress.setVisibility(View.VISIBLE);
                owner.subItemsProgress.start();
            }

            //Update
            owner.subItemsAdapter.setItems(new ArrayList<BaseItem>());
            // Copying into a HashSet drops duplicates. For example, context texts {A, B}, main
            // locale B and resolved language C give three ids {A, B, C}, not four.
            Set<String> ids = new HashSet<>(owner.session.getContextTexts());

            if (favorite != null && categoryItem != null) {
                ids.add(favorite.getMainLocale());
                ids.add(LanguageResolver.resolveLanguage(owner.createServerRequest().getShortName(), favorite));

                SessionManager.requestCategory(
                        new SessionRequest(
                                favorite.getId(), categoryItem.getId(),
                                LanguageResolver.resolveLanguage(owner.createServerRequest().getShortName(), favorite),
                                ids.toArray(new String[ids.size()])), owner.sessionCallback);
            } else {
                // With no favorite pack or no category, no request is sent, and
                // onSelectionChanged(false) hides the progress panel and reopens a pending chooser
                // dialog if one is marked.
                owner.onSelectionChanged(false);
            }
        } else {
            owner.contentList.setVisibility(View.GONE);
            owner.subItemsAdapter.setItems(new ArrayList<BaseItem>());
            owner.onSelectionChanged(false);
        }
    }

    @Override
    public void onUpdate() {
        owner.hideInfo();
        owner.subItemsProgress.setVisibility(View.GONE);
        owner.contentList.setVisibility(View.VISIBLE);
        owner.actionHeader.setVisibility(View.VISIBLE);
        owner.searchView.setPanelVisibility(View.GONE);
        // The adapter is emptied with a refresh before loadFavoriteSelected fetches the favorite
        // phrases. When no pack is bound, loadFavoriteSelected shows a "no favorite items" note
        // instead.
        owner.subItemsAdapter.setItemsAndRefresh(new ArrayList<BaseItem>(), true);
        owner.subItemsList.setVisibility(View.VISIBLE);
        owner.favoriteView.setVisibility(View.VISIBLE);
        owner.loadFavoriteSelected();
    }
}
