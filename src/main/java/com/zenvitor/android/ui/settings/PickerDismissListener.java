/*
 * Cleans up after the country picker closes. It releases the shared dialog builder, nulls it and
 * the wrapper, and resets pickerOpen so either picker can open again.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class PickerDismissListener implements DialogInterface.OnDismissListener {

    final RegisterLocationFragment owner;

    PickerDismissListener(RegisterLocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.dialog.release();
        owner.dialog = null;
        owner.dialogWrapper = null;
        owner.pickerOpen = false;
    }

}
