/*
 * Dialog button handler that opens the report dialog on the menu listener's owner; which button
 * was pressed is ignored.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ReportDialogClickListener implements DialogInterface.OnClickListener {
    final ChatGameMenuItemListener owner;

    ReportDialogClickListener(ChatGameMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.showReportDialog();
    }
}
