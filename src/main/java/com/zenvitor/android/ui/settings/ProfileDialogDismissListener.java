/*
 * Clears PreviewProfileFragment's dialog field when the profile dialog closes, so code that needs
 * a null dialog, such as AvatarClickListener, can open another one.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ProfileDialogDismissListener implements DialogInterface.OnDismissListener {

    ProfileDialogDismissListener(PreviewProfileFragment previewProfileFragment){
        fragment=previewProfileFragment;
    }
    final PreviewProfileFragment fragment;

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.dialog = null;
    }
}
