package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

/**
 * Слушатель закрытия диалога сброса результата поиска
 */
class ResetDialogDismissListener implements DialogInterface.OnDismissListener {
    final FindPalFragment fragment;

    //region Constructors

    ResetDialogDismissListener(FindPalFragment fragment) {
        this.fragment = fragment;
    }

    //endregion

    //region Overrides

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference allows a new reset dialog to be created next time.
        fragment.restrictDialog = null;
    }

    //endregion
}
