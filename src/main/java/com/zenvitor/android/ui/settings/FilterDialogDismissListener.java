/*
 * Releases the user filter dialog when it closes and updates the search icon to match the filter
 * now held by the program's data holder.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

import com.zenvitor.android.help_classes.AppUtils;

/**
 * Обработчик закрытия диалога фильтра пользователей
 */
class FilterDialogDismissListener implements DialogInterface.OnDismissListener {
    final FindPalFragment fragment;

    //region Constructors

    FilterDialogDismissListener(FindPalFragment fragment) {
        this.fragment = fragment;
    }

    //endregion

    //region Override

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.filterDialog.release();
        // Nulled after release so the fragment sees no open dialog and can build a fresh one next
        // time.
        fragment.filterDialog = null;
        fragment.updateSearchIcon(AppUtils.getProgramController().getDataHolder().getHolder().getFilter());
    }

    //endregion
}
