/*
 * Relays selection and expand events from a leaf vocabulary row to the listener of its enclosing
 * category controller, and drops them when that listener is null.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.WordAudioItem;

class CategoryItemListenerAdapter implements VocabSelectionListener {
    final VocabCategoryController owner;

    CategoryItemListenerAdapter(VocabCategoryController vcc) {
        owner = vcc;
    }

    @Override
    public void onVocabSelected(final WordAudioItem av) {
        if (owner.listener != null) {
            owner.listener.onVocabSelected(av);
        }
    }

    @Override
    public void onExpandChanged(final boolean expand) {
        if (owner.listener != null) {
            owner.listener.onExpandChanged(expand);
        }
    }
}
