package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

/**
 * Drops the fragment's reference to the restricted dialog once it is dismissed.
 */
class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final PreviewProfileFragment fragment;

    DialogDismissListener2(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.restrictedDialog = null;
    }
}
