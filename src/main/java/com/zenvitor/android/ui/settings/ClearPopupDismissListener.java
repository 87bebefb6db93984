/*
 * On dismiss, only clears the fragment's restrictionDialog field. The shared dialog container and
 * activeDialog are left untouched, unlike the other dismiss listeners.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ClearPopupDismissListener implements DialogInterface.OnDismissListener {

    ClearPopupDismissListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onDismiss(DialogInterface arg0) {
        fragment.restrictionDialog = null;
    }
}
