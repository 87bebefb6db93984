/*
 * Callbacks from the phrasebook list: download more, a phrasebook chosen, and the phrasebook
 * language changed.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ParticipantsHeader;

public interface PhrasebookListListener {
    void onDownloadRequested();
    void onPhraseBookSelected(ParticipantsHeader phraseBook);
    void onLanguageChanged();
}
