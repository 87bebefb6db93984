package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text field of the audio input panel: after each change the translate button follows the text
 * and the box grows up to four lines.
 */
class AudioInputTextWatcher implements TextWatcher {
    final AudioInputController controller;

    AudioInputTextWatcher(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        controller.updateTranslateButton();
        controller.adjustInputHeight();
    }
}
