/*
 * Clears the fragment's open-dialog field when the end-time picker closes, so the next tap on
 * either time value can open a new picker.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class EndTimeDismissListener implements android.content.DialogInterface.OnDismissListener {
    final EndTimeClickListener clickListener;
    EndTimeDismissListener(EndTimeClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onDismiss(DialogInterface arg0) {
        clickListener.fragment.dialog = null;
    }
}
