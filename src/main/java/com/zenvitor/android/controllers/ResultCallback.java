/*
 * Handles a tap on a word in the vocabulary dialog. It dismisses and forgets the dialog if still
 * open, adds the chosen word through the LessonInfo, then calls onClear on the owner's listener
 * when one is set.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.lessons.LessonInfo;

class ResultCallback implements VocabClickListener {
    final PhraseItemController owner;
    final LessonInfo listener;

    ResultCallback(PhraseItemController owner,
        LessonInfo listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onVocabClicked(WordAudioItem item) {
        if (owner.vocabDialog != null) {
            owner.vocabDialog.dismiss();
            owner.vocabDialog = null;
        }
        listener.addVocab(item.getWordItem());
        if (owner.listener != null)
            owner.listener.onClear();
    }
}
