/*
 * A button handler that dismisses the clicked dialog and then opens the report note dialog, so the
 * first dialog closes before the second one opens.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class DismissDialogClickListener implements
        DialogInterface.OnClickListener {
    final ChatGameFragment chatFragment;

    DismissDialogClickListener(final ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        chatFragment.showReportNoteDialog();
    }
}
