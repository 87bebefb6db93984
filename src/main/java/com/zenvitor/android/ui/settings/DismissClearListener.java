/*
 * Drops the owner's reference to the restriction dialog once that dialog is dismissed, so the
 * owner no longer holds a closed dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {
    final ChatGameFragment owner;

    DismissClearListener(ChatGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.restrictionDialog = null;
    }
}
