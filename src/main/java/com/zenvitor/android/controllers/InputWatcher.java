package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the clear and translate buttons in step with the text to translate.
 */
class InputWatcher implements TextWatcher {
    final TranslatePanel owner;

    InputWatcher(TranslatePanel owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateClearButtons();
    }
}
