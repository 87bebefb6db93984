/*
 * Cleans up after the language picker dialog closes. It releases the shared dialog builder, nulls
 * it and the picker wrapper, and resets pickerOpen so a picker can open again.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class NativeLanguageDismissListener implements DialogInterface.OnDismissListener {
    final RegisterLanguagesFragment owner;

    NativeLanguageDismissListener(RegisterLanguagesFragment owner) {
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
