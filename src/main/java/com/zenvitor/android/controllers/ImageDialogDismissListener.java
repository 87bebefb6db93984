/*
 * Clears the image control's restrictionDialog reference once the restriction message is
 * dismissed, so the control stops holding a closed dialog.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class ImageDialogDismissListener implements DialogInterface.OnDismissListener {
    final ImageInputControl owner;

    ImageDialogDismissListener(ImageInputControl owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.restrictionDialog = null;
    }
}
