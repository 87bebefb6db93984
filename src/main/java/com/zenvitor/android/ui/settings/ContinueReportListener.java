/*
 * Dialog button handler for the report menu's not-verified dialog; it reaches the preview profile
 * fragment through the menu listener and opens the report dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ContinueReportListener implements DialogInterface.OnClickListener {
    final ReportMenuClickListener listener;

    ContinueReportListener(ReportMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.showReportDialog();
    }
}
