/*
 * Cleans up after the translate dialog closes: stops speech in the panel, clears the open guard so
 * showTranslateDialog can run again, drops the dialog handle, and releases and forgets the dialog
 * builder.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class TranslateDialogDismissListener implements DialogInterface.OnDismissListener {

    final AudioInputController controller;

    TranslateDialogDismissListener(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.controller.getTranslatePanel().cancelSpeaking();
        this.controller.isTranslateShowing = false;
        this.controller.dialogHandle = null;
        if (this.controller.translateDialog != null) {
            this.controller.translateDialog.release();
            this.controller.translateDialog = null;
        }
    }
}
