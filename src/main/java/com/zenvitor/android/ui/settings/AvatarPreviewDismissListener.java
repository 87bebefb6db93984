/*
 * Runs when the avatar preview dialog closes. It calls onShown on the preview controller, then
 * clears the controller and dialog fields on PreviewProfileFragment, so AvatarClickListener can
 * open a preview on the next tap; if no controller is set, both fields are left unchanged.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class AvatarPreviewDismissListener implements DialogInterface.OnDismissListener {

    AvatarPreviewDismissListener(AvatarClickListener avatarClickListener){
        parent = avatarClickListener;
    }

    final AvatarClickListener parent;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(parent.fragment.imagePreviewController != null) {
            parent.fragment.imagePreviewController.onShown();
            parent.fragment.imagePreviewController = null;
            parent.fragment.dialog = null;
        }
    }
}
