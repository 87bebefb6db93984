/*
 * Holds a message's plain text with an optional key and builds its styled form once, on first use,
 * through the selected text transform.
 */
package com.zenvitor.android.chat;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.smiles.TextTransform;

public class TextHolder {
    /**
     * Shared placeholder whose setText does nothing, so it stays empty.
     */
    public static final TextHolder EMPTY = new EmptyTextHolder();
    private String text = "";
    private CharSequence spannedText;
    private String key;
    private TextTransform smileSet = TextTransform.PLAIN;

    TextHolder() {
    }

    public TextHolder(String key) {
        this.key = key;
    }

    public TextHolder setSmileSet(TextTransform smileSet) {
        this.smileSet = smileSet;
        return this;
    }

    public TextHolder setText(String text) {
        // A null text is stored as an empty string, so getText never returns null.
        if (text == null)
            this.text = "";
        else
            this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public CharSequence getSpannedText() {
        // Built on the first call and cached, so later calls return the same styled text.
        if (spannedText == null) {
            spannedText = smileSet.transform(getText());
        }
        return spannedText;
    }

    public String getKey() {
        return key;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
