package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {

    final LoginFragment owner;

    PopupDismissListener(LoginFragment parent) {
        owner = parent;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Release runs before the field is nulled. In the other order it would be called on null.
        owner.popupController.release();
        owner.popupController = null;
        owner.popupView = null;
        owner.popupShown = false;
    }
}
