/*
 * Applies a translation result for AudioInputController: clears the text field, re-enables both
 * buttons, dismisses the dialog if it is still open, and then hands the result to the listener.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;

class TranslateDialogCallback implements TranslateResultCallback {

    final AudioInputController controller;

    TranslateDialogCallback(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(TextRequestBuilder result) {
        this.controller.editText.setText("");
        this.controller.btnRecordAudio.setEnabled(true);
        this.controller.btnChangeInput.setEnabled(true);
        if (this.controller.dialogHandle != null)
            this.controller.dialogHandle.dismiss();
        if (this.controller.listener != null)
            this.controller.listener.onTranslateResult(result);
    }
}
