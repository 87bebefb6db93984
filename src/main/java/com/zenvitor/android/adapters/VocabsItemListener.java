/*
 * Handles events from category rows of AdapterVocabs. A selection goes to the adapter's listener,
 * expanding resets every bound row and every item flag, and a category expanded at a position
 * triggers a delayed scroll to it.
 */
package com.zenvitor.android.adapters;

import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.controllers.VocabCategoryListener;
import com.zenvitor.android.controllers.VocabItemController;

import java.util.Map;

class VocabsItemListener implements VocabCategoryListener {
    final AdapterVocabs owner;

    VocabsItemListener(AdapterVocabs owner) {
        this.owner = owner;
    }

    @Override
    public void onVocabSelected(WordAudioItem wordAudio) {
        if (owner.listener != null)
            owner.listener.onItemSelected(wordAudio);
    }

    @Override
    public void onExpandChanged(boolean visible) {
        // On expand, every bound holder is expanded and every item's muted flag is cleared, so
        // isSectionAt turns false for every position.
        if (visible) {
            for (Map.Entry<Integer, VocabItemController> item : owner.viewHolders.entrySet()) {
                item.getValue().setExpanded(visible);
            }

            for (WordAudioItem wordAudio : owner.items)
                wordAudio.setMuted(false);
        }
    }
    @Override
    public void onCategoryExpanded(boolean visible, final int position) {
        // The scroll to the category runs 50 ms later on the list's message queue.
        if (visible)
            owner.listView.postDelayed(new VocabsScrollRunnable(this, position), 50);
    }
}
