/*
 * Dialog button handler that closes its dialog and then asks the preview profile fragment to show
 * its report-note dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class CancelReportListener implements DialogInterface.OnClickListener {
    final PreviewProfileFragment fragment;

    CancelReportListener(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.showReportNoteDialog();
    }
}
