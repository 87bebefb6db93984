/*
 * Forwards each completed edit of the translation to its TranslatePanel. The before and during
 * hooks are empty, so only afterTextChanged acts.
 */
package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the send, paste and insert buttons in step with the translation.
 */
class TranslationWatcher implements TextWatcher {
    final TranslatePanel owner;

    TranslationWatcher(TranslatePanel owner) {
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
        // This is called after the edit is applied, so any text the owner reads already includes
        // the change.
        owner.updateSendButtons();
    }
}
