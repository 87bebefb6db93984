/*
 * Runs when the phrasebook picker closes. It clears the fragment's picker references, so the next
 * row tap can build a new dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class PhrasebookLanguageDismissListener implements DialogInterface.OnDismissListener {
    final LanguageSettingsFragment fragment;

    PhrasebookLanguageDismissListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.pickerDialog.dismiss();
        fragment.pickerDialog = null;
        fragment.pickerPopup = null;
    }
}
