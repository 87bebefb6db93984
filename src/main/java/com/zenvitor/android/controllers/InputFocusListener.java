/*
 * When the text field gains focus, records its selection in the controller and calls focusInput;
 * losing focus does nothing, so hideKeyboard moving focus away triggers no work here.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {

    final AudioInputController controller;

    InputFocusListener(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.controller.selectionStart = controller.editText.getSelectionStart();
            this.controller.selectionEnd = controller.editText.getSelectionEnd();
            this.controller.focusInput();
        }
    }

}
