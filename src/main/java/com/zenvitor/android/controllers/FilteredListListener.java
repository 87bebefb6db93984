/*
 * Receives the lesson word list for a PhraseItemController. It keeps only the items enabled for
 * the phrase pack's main locale, attaches that pack to each kept item, and opens the vocabulary
 * dialog with the result.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.lessons.LessonInfo;
import com.zenvitor.android.lessons.LessonListSource;

import java.util.ArrayList;
import java.util.List;

class FilteredListListener implements LessonListSource {
    final PhraseItemController owner;
    final LessonInfo listener;

    FilteredListListener(PhraseItemController owner,
        LessonInfo listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void accept(List<WordAudioItem> items) {
        // Clears the owner's busy flag first, even if no item survives the filter.
        owner.busy = false;
        List<WordAudioItem> filtered = new ArrayList<WordAudioItem>();
        for (WordAudioItem item : items) {
            if (item.isEnabled(owner.phrase.getPack().getMainLocale())) {
                item.setItem(owner.phrase.getPack());
                filtered.add(item);
            }
        }
        owner.showVocabDialog(filtered, listener);
    }
}
