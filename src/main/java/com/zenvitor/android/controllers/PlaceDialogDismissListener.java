/*
 * Clears the place editor's dialog state on close, so the next tap on the location field opens a
 * new dialog.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class PlaceDialogDismissListener implements DialogInterface.OnDismissListener {
    final PlaceEditController owner;

    PlaceDialogDismissListener(PlaceEditController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.locationDialog.clear();
        owner.locationDialog = null;
        owner.dialog = null;
    }
}
