/*
 * Connects the pack button to the controller: a click opens the picker. Binding a pack stores its
 * id in the settings under this session's key, empties the category and sub-item lists and starts
 * loading that pack's categories.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.phrases.Pack;

import java.util.ArrayList;

class PhraseBookListListener implements ImageBindingListener {
    private final PhraseBookInputController owner;

    PhraseBookListListener(PhraseBookInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.showPhraseBookPopup();
    }

    @Override
    public void onBind(ParticipantsHeader item) {
        owner.pendingCategories = null;
        Pack pack = item.getSource();
        if (pack != null) {
            // Set so that the load below runs. A null pack leaves it unchanged, and a false value
            // ends the progress instead.
            owner.requestPending = true;
            AppPreferences.instance.getSettings().setPhraseBookId(pack.getId(), owner.sessionInfo.getSessionKey());
        }
        owner.hideListInfo();
        // Developer mode shows the count field, emptied here; otherwise it is hidden.
        if (AppPreferences.instance.getServerSettings().isDeveloperMode()) {
            owner.categoriesCountText.setText("");
            owner.categoriesCountText.setVisibility(View.VISIBLE);
        } else {
            owner.categoriesCountText.setVisibility(View.GONE);
        }

        if (owner.progressPanel.getVisibility() != View.VISIBLE) {
            owner.subItemsProgress.setVisibility(View.VISIBLE);
            owner.subItemsProgress.start();
        }

        owner.setItems(new ArrayList<NamedValue>(), false);
        owner.subItemsAdapter.setItems(new ArrayList<>());

        if (owner.requestPending) {
            owner.loadSubItems();
        } else {
            owner.onSelectionChanged(false);
        }
    }
}
