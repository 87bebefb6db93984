/*
 * On a tap in the text field, stores its current selection in the controller and then focuses it
 * and shows the helper through focusInput.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class InputClickListener implements View.OnClickListener {

    final AudioInputController controller;

    InputClickListener(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.selectionStart = this.controller.editText.getSelectionStart();
        this.controller.selectionEnd = this.controller.editText.getSelectionEnd();
        this.controller.focusInput();
    }
}
