/*
 * Replaces each matched smile code with the result of SmileyCatalog.INSTANCE.normalizeCode,
 * serving as the chat input's TextReplacer.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

class SmileConverter implements TextReplacer {
    final ChatInputController owner;

    SmileConverter(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public String replace(String src) {
        return SmileyCatalog.INSTANCE.normalizeCode(src);
    }
}
