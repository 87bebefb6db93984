/*
 * Handles the phrasebook button. A click opens the chooser dialog. Binding a new phrasebook resets
 * the category and sub-item lists, saves the phrasebook id for the current session and starts
 * loading. Loading is chained: loadFavorite checks the pack's phrases first, and its
 * FavoriteRequestCallback then requests the categories.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.Pack;

import java.util.ArrayList;

class FavoriteLoadCallback implements ImageBindingListener {
    final PhrasebookInputControl owner;

    FavoriteLoadCallback(PhrasebookInputControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.showPhraseBookDialog();
    }

    @Override
    public void onBind(ParticipantsHeader item) {
        // Dropping pendingItems keeps onShow from displaying categories that belonged to the
        // previously bound phrasebook.
        owner.pendingItems = null;
        owner.hideInfo();

        // In developer mode the count field is made visible but left blank; otherwise it is
        // hidden.
        if (AppPreferences.instance.getServerSettings().isDeveloperMode()) {
            owner.categoriesCount.setText("");
            owner.categoriesCount.setVisibility(View.VISIBLE);
        } else {
            owner.categoriesCount.setVisibility(View.GONE);
        }

        Pack source = item.getSource();
        if (owner.progressPanel.getVisibility() != View.VISIBLE) {
            owner.subItemsProgress.setVisibility(View.VISIBLE);
            owner.subItemsProgress.start();
        }

        //Update
        owner.categoryList.setEntries(new ArrayList<NamedValue>(), true, true, false);
        owner.subItemsAdapter.setItems(new ArrayList<BaseItem>());
        if (source != null) {
            // The id is stored together with the session key, and the categories panel switches to
            // loading, which hides the retry button while the chain runs.
            AppPreferences.instance.getSettings().setPhraseBookId(source.getId(), owner.session.getSessionKey());
            owner.setCategoriesState(true, false);
            owner.loadFavorite(source, new FavoriteRequestCallback(this, source));
        } else {
            owner.onSelectionChanged(false);
        }
    }
}
