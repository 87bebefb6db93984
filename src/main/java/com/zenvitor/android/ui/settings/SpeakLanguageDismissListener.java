/*
 * Releases the dialog container when the language dialog closes and clears both the container and
 * activeDialog. The container must still be set at that point.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class SpeakLanguageDismissListener implements DialogInterface.OnDismissListener {

    final EditProfileFragment owner;

    SpeakLanguageDismissListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialogContainer.release();
        owner.dialogContainer = null;
        owner.activeDialog = null;
    }
}
