/*
 * Click handler that saves the input field's selection and switches the keyboard mode from SMILES
 * to SYMBOLS, which dismisses the keyboard panel and refocuses the field. It then updates the
 * smileys icon and calls focusInput.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class SymbolsToggleClickListener implements View.OnClickListener {
    final ChatInputController owner;

    SymbolsToggleClickListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.selectionStart = this.owner.inputField.getSelectionStart();
        this.owner.selectionEnd = this.owner.inputField.getSelectionEnd();
        // In any other mode the mode stays unchanged, and only the icon update and focusInput run.
        if (this.owner.inputMode == ChatKeyboardMode.SMILES) {
            this.owner.inputMode = ChatKeyboardMode.SYMBOLS;
            this.owner.getKeyboardPanel().dismiss();
            this.owner.inputField.requestFocus();
        }
        this.owner.updateSmilesIcon();
        this.owner.focusInput();
    }
}
