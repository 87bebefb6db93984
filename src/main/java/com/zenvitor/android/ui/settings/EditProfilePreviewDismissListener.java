package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

/**
 * Resets preview state when the preview dialog closes.
 */
class EditProfilePreviewDismissListener implements DialogInterface.OnDismissListener {

    EditProfilePreviewDismissListener(PickerAdapterListener listener) {
        this.listener = listener;
    }

    private final PickerAdapterListener listener;

    @Override
    public void onDismiss(DialogInterface arg0) {
        // activeDialog is cleared only when a preview controller exists, so other dialogs are left
        // alone.
        if (listener.fragment.profileInfoController != null) {
            // onShown is called before the controller reference is dropped.
            listener.fragment.profileInfoController.onShown();
            listener.fragment.profileInfoController = null;
            listener.fragment.activeDialog = null;
        }
    }
}
