/*
 * Clears the controller's popup flag and dialog reference when the picker closes, so
 * showPhraseBookPopup can open another.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class PopupDismissHandler implements DialogInterface.OnDismissListener {
    private final PhraseBookInputController owner;

    PopupDismissHandler(PhraseBookInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.popupShowing = false;
        owner.popupDialog = null;
    }
}
