/*
 * Callback that receives the WordAudioItem chosen in the vocabulary list.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.WordAudioItem;

public interface VocabClickListener {
    void onVocabClicked(WordAudioItem av);
}
