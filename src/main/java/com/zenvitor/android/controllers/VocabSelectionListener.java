/*
 * Callbacks for a selected vocabulary item and for changes in expand state.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.WordAudioItem;

public interface VocabSelectionListener {
    void onVocabSelected(WordAudioItem av);

    void onExpandChanged(boolean expanded);
}
