/*
 * Forgets EditProfileFragment's activeDialog once it is dismissed, so later null checks skip a
 * dialog that is already closed.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ProfileDialogCloseListener implements DialogInterface.OnDismissListener {

    final EditProfileFragment owner;

    ProfileDialogCloseListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activeDialog = null;
    }
}
