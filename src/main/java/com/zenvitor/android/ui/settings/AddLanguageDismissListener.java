/*
 * Cleans up after the add-language dialog closes. It releases the shared dialog builder, nulls it
 * and the add-language wrapper, and resets pickerOpen so another picker or dialog can open.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class AddLanguageDismissListener implements DialogInterface.OnDismissListener {
    final RegisterLanguagesFragment owner;

    AddLanguageDismissListener(RegisterLanguagesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.dialog.release();
        owner.dialog = null;
        owner.addLanguageDialogWrapper = null;
        owner.pickerOpen = false;
    }
}
