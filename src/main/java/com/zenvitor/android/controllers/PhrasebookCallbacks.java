/*
 * Answers events from the phrasebook chooser dialog. A selection binds the chosen pack to the
 * phrasebook button and records its usage. A language change closes the dialog, reloads the
 * control and marks the dialog to reopen once loading ends.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ParticipantsHeader;

class PhrasebookCallbacks implements PhrasebookListListener {
    final PhrasebookInputControl owner;

    PhrasebookCallbacks(PhrasebookInputControl owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadRequested() {
        if (owner.dialog != null)
            owner.dialog.dismiss();

        // A download request only closes the dialog and tells the panel listener to dismiss.
        if (owner.listener != null)
            owner.listener.onDismiss();
    }

    @Override
    public void onPhraseBookSelected(ParticipantsHeader item) {
        if (owner.dialog != null)
            owner.dialog.dismiss();
        owner.favoriteButton.bind(item);
        owner.phraseBookAdapter.recordUsage(item);
    }

    @Override
    public void onLanguageChanged() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            // pendingDialog is read in onSelectionChanged(false), which reopens the chooser after
            // reload's progress finishes. Nothing happens if no dialog is open.
            owner.pendingDialog = true;
            owner.reload();
        }
    }
}
