/*
 * Watches ChatInputController's input field. It switches to mode 1 on the first non-empty input,
 * then on every change updates the send button, calls scheduleTimer, resizes the field and clears
 * any pending translated message.
 */
package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final ChatInputController owner;

    InputTextWatcher(ChatInputController owner) {
        this.owner = owner;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // heightOffset also works as a flag: once it is 1, more typing does not repeat
        // onModeChanged(1) until something else changes it. Empty text never triggers the switch.
        if (!(this.owner.listener == null || this.owner.heightOffset == 1 || TextUtils.isEmpty(s))) {
            this.owner.listener.onModeChanged(1);
            this.owner.heightOffset = 1;
        }
        this.owner.updateSendButton();
        this.owner.scheduleTimer();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        this.owner.resizeInputField();
        // Any edit drops the cached translation, because it no longer belongs to the edited text.
        this.owner.pendingMessage = null;
    }
}
