/*
 * When the dialog is dismissed, releases the owner's popup controller and then clears the
 * controller, the popup view and the shown flag, leaving the owner with no popup state.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.fragments.SignCreateFragment;

import android.content.DialogInterface;

public class PopupDismissListener implements DialogInterface.OnDismissListener {

    final SignCreateFragment owner;

    public PopupDismissListener(SignCreateFragment parent) {
        owner = parent;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        owner.popupController.release();
        owner.popupController = null;
        owner.popupView = null;
        owner.popupShown = false;
    }
}
