/*
 * When the input field gains focus, stores its current selection range in the controller and then
 * calls focusInput. Losing focus is ignored.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class SelectionFocusListener implements View.OnFocusChangeListener {
    final ChatInputController owner;

    SelectionFocusListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Saved before focusInput runs, so the controller holds the caret range the field had
            // when it gained focus.
            this.owner.selectionStart = this.owner.inputField.getSelectionStart();
            this.owner.selectionEnd = this.owner.inputField.getSelectionEnd();
            this.owner.focusInput();
        }
    }
}
