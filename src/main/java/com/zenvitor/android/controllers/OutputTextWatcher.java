/*
 * Forwards each completed edit to its TranslateSpeakPanel. Only afterTextChanged does anything;
 * the before and during hooks are left empty.
 */
package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the playback button in step with the translated text.
 */
class OutputTextWatcher implements TextWatcher {
    final TranslateSpeakPanel owner;

    OutputTextWatcher(TranslateSpeakPanel owner) {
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
        // This runs after the edit is applied, so any text the owner reads already includes it.
        owner.refreshSpeakButton();
    }
}
