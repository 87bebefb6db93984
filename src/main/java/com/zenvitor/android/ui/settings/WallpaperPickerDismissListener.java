package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

/**
 * Cleanup for a dialog that uses dialogContainer. The container must be non-null when the dialog
 * closes.
 */
class WallpaperPickerDismissListener implements DialogInterface.OnDismissListener {

    WallpaperPickerDismissListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onDismiss(DialogInterface arg0) {
        fragment.dialogContainer.release();
        fragment.dialogContainer = null;
        // Clearing activeDialog lets other handlers open a new dialog, since they check for null.
        fragment.activeDialog = null;
    }
}
