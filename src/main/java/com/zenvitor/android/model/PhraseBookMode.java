/*
 * Two modes whose explicit values match their ordinals: NONE is 0 and PHRASE_BOOK is 1.
 */
package com.zenvitor.android.model;

@EnumMeta(flags = false, exclusive = true)
public enum PhraseBookMode {
    NONE(0),
    PHRASE_BOOK(1);

    public final int value;

    PhraseBookMode(int value) {
        this.value = value;
    }
}
