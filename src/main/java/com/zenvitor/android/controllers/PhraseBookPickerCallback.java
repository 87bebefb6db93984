/*
 * Handles the picker's outcomes. A pick dismisses the dialog, binds the pack and records its use.
 * A download request dismisses the dialog and clears the chat input. A language change, only while
 * a dialog is open, dismisses it, reloads the cell and asks for the picker to reopen once progress
 * ends.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ParticipantsHeader;

class PhraseBookPickerCallback implements PhrasebookListListener {
    private final PhraseBookInputController owner;

    PhraseBookPickerCallback(PhraseBookInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadRequested() {
        if (owner.popupDialog != null) {
            owner.popupDialog.dismiss();
        }
        if (owner.listener != null)
            owner.listener.clearInput();
    }

    @Override
    public void onPhraseBookSelected(ParticipantsHeader phraseBook) {
        if (owner.popupDialog != null) {
            owner.popupDialog.dismiss();
        }
        owner.phraseBookButton.bind(phraseBook);
        owner.phraseBookAdapter.recordUsage(phraseBook);
    }

    @Override
    public void onLanguageChanged() {
        if (owner.popupDialog != null) {
            owner.popupDialog.dismiss();
            owner.pendingReopen = true;
            owner.reload();
        }
    }
}
