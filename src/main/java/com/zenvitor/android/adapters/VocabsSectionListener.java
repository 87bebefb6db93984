/*
 * Handles events from entry rows of AdapterVocabs: a selection goes to the adapter's listener when
 * one is set, and an expand change is applied to every bound holder with the given flag.
 */
package com.zenvitor.android.adapters;

import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.controllers.VocabItemController;
import com.zenvitor.android.controllers.VocabSelectionListener;

import java.util.Map;

class VocabsSectionListener implements VocabSelectionListener {
    final AdapterVocabs owner;

    VocabsSectionListener(AdapterVocabs owner) {
        this.owner = owner;
    }

    @Override
    public void onVocabSelected(WordAudioItem wordAudio) {
        if (owner.listener != null)
            owner.listener.onItemSelected(wordAudio);
    }

    @Override
    public void onExpandChanged(boolean visible) {
        for (Map.Entry<Integer, VocabItemController> item : owner.viewHolders.entrySet())
            item.getValue().setExpanded(visible);

        // Clears every item's muted flag whether expanding or collapsing, so isSectionAt
        // afterwards is false for every position.
        for (WordAudioItem wordAudio : owner.items)
            wordAudio.setMuted(false);
    }
}
