/*
 * Handles the three outcomes of a translation for ChatInputController. A cached translation
 * replaces the field text and is kept as pendingMessage. A final result has its smile tags
 * converted, is sent through InputListener, and clears the field. A requested translation is
 * appended to the existing text. Each path first dismisses any open translate dialog.
 */
package com.zenvitor.android.controllers;

import android.text.SpannableStringBuilder;

import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;

class SmileSelectionListener implements TranslationListener {
    final ChatInputController owner;

    SmileSelectionListener(ChatInputController owner) {
        this.owner = owner;
    }

    public void onTranslationCached(String original, String translated, String systemName, String fName,
                                    String ownerId, String purchaseId, String perm) {
        if (this.owner.translateDialog != null) {
            this.owner.translateDialog.dismiss();
        }
        SpannableStringBuilder spannedChat = new SpannableStringBuilder(translated);
        // Spans are applied to each match of the smile tag pattern before the text is put into the
        // field.
        SpanUtils.applySpans(spannedChat, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
        this.owner.inputField.setText(spannedChat);
        // Moves the caret to the end of the new text.
        this.owner.inputField.setSelection(this.owner.inputField.getText().toString().length());
        this.owner.resizeInputField();
        // Assigned after setText because InputTextWatcher.afterTextChanged clears pendingMessage
        // on text changes; setting it earlier could lose it.
        this.owner.pendingMessage = new PendingMessage(original, translated, systemName, fName, ownerId, purchaseId, perm);
    }

    public void onTranslationResult(String original, String translated, String systemName, String fName,
                                    String ownerId, String purchaseId, String perm) {
        if (this.owner.translateDialog != null) {
            this.owner.translateDialog.dismiss();
        }
        // Both the translated and the original text go through smileConverter for each SmileParser
        // pattern match before they reach the listener.
        String transmitText = SpanUtils.replaceAll(SmileParser.getPattern(), translated, this.owner.smileConverter);
        original = SpanUtils.replaceAll(SmileParser.getPattern(), original, this.owner.smileConverter);
        if (this.owner.listener != null) {
            this.owner.listener.onMessageSent(original, transmitText, systemName, fName, ownerId, purchaseId, perm);
        }
        // After sending, the field is emptied and the saved selection is reset to 0, so no stored
        // range points past the empty text.
        this.owner.inputField.setText("");
        this.owner.selectionEnd = 0;
        this.owner.selectionStart = 0;
        this.owner.resizeInputField();
    }

    public void onTranslationRequested(String original, String translated, String systemName, String fName) {
        if (this.owner.translateDialog != null) {
            this.owner.translateDialog.dismiss();
        }
        // Appends rather than replaces: field text "Hi " and translated "there" become "Hi there".
        SpannableStringBuilder translatedSpannable = new SpannableStringBuilder(String.format("%s%s", new Object[]{
                this.owner.inputField.getText().toString(), translated}));
        SpanUtils.applySpans(translatedSpannable, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
        this.owner.inputField.setText(translatedSpannable);
        this.owner.inputField.setSelection(this.owner.inputField.getText().toString().length());
        this.owner.resizeInputField();
    }
}
