/*
 * Forwards each completed edit to FeedbackTextInputController.updateSendButton. Only
 * afterTextChanged acts; the other two hooks are empty.
 */
package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the send button in step with the typed text.
 */
class TextChangeWatcher implements TextWatcher {
    final FeedbackTextInputController owner;

    TextChangeWatcher(FeedbackTextInputController owner) {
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
        // This runs on every edit, so text of only spaces, such as "   ", trims to empty and
        // leaves the light icon with no click listener.
        owner.updateSendButton();
    }
}
