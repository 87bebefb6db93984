/*
 * Runs when the app-language picker closes, by a pick or by cancel. It clears the fragment's
 * picker references, so the next tap on a language row can build a new dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class AppLanguageDismissListener implements DialogInterface.OnDismissListener {
    final LanguageSettingsFragment fragment;

    AppLanguageDismissListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.pickerDialog.dismiss();
        fragment.pickerDialog = null;
        fragment.pickerPopup = null;
    }
}
