/*
 * Maps each PhraseBookMode ordinal to a case number. PHRASE_BOOK gets 1, and every other constant
 * keeps the default 0.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.model.PhraseBookMode;

// Ordinal lookup table used by switches over PhraseBookMode.
class EnumSwitchMap {
    static final int[] $SwitchMap$com$zenvitor$android$model$PhraseBookMode = new int[PhraseBookMode.values().length];

    static {
        try {
            // If PHRASE_BOOK is absent at run time, the error is swallowed and every entry stays
            // 0.
            $SwitchMap$com$zenvitor$android$model$PhraseBookMode[PhraseBookMode.PHRASE_BOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
