package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

/**
 * Drops the fragment's reference to the restricted dialog once it is dismissed.
 */
class PreviewProfileRestrictedDismissListener implements DialogInterface.OnDismissListener {
    final PreviewProfileFragment fragment;

    PreviewProfileRestrictedDismissListener(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.restrictedDialog = null;
    }
}
