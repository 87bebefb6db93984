package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Underlines the whole text again after every change; applyUnderline guards against its own setText.
 */
class UnderlineTextWatcher implements TextWatcher {
    final UnderlineTextView owner;

    UnderlineTextWatcher(UnderlineTextView owner) {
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
        owner.applyUnderline();
    }
}
