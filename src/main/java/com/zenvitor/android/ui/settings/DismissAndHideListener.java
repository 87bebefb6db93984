/*
 * Handles a dialog button by closing the dialog and then asking the fragment to report the user.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class DismissAndHideListener implements DialogInterface.OnClickListener {

    DismissAndHideListener(final ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The dialog is dismissed before reportUser runs, so it is already closed by the time the
        // report starts.
        dialog.dismiss();
        m_owner.reportUser();
    }

    final ChatFragment m_owner;

}
