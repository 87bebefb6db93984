/*
 * Runs when the incoming-language picker closes. It clears the fragment's picker references, so
 * another row tap can build a new dialog instead of being ignored.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class IncomingLanguageDismissListener implements DialogInterface.OnDismissListener {
    final LanguageSettingsFragment fragment;

    IncomingLanguageDismissListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.pickerDialog.dismiss();
        fragment.pickerDialog = null;
        fragment.pickerPopup = null;
    }
}
