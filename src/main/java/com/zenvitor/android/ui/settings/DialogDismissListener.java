/*
 * Clears the fragment's restrictionDialog reference when that dialog is dismissed, so the fragment
 * no longer holds the closed dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ChatGameFragment chatFragment;

    DialogDismissListener(final ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        chatFragment.restrictionDialog = null;
    }

}
