/*
 * Clears the fragment's open-dialog field when the start-time picker closes, so that either time
 * value can open a picker again.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class StartTimeDismissListener implements android.content.DialogInterface.OnDismissListener {
    final StartTimeClickListener clickListener;
    StartTimeDismissListener(StartTimeClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onDismiss(DialogInterface arg0) {
        clickListener.fragment.dialog = null;
    }
}
