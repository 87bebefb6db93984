/*
 * Phrasebook states ON, OFF and ADMIN_ONLY, with codes 0 to 2.
 */
package com.zenvitor.android.model;

public enum PhraseBookState {
    ON(0),
    OFF(1),
    ADMIN_ONLY(2);

    private final int code;

    PhraseBookState(int code) {
        this.code = code;
    }

    /**
     * Unboxes the code for each comparison, so a null argument throws NullPointerException; a code
     * outside 0 to 2 throws IllegalArgumentException.
     */
    public static PhraseBookState fromCode(Integer code) {
        PhraseBookState result = null;
        for (PhraseBookState p : values())
            if (p.getCode() == code.intValue()) {
                result = p;
                break;
            }
        if (result == null)
            throw new IllegalArgumentException("EPhraseBookState - fromInt");
        return result;
    }

    public int getCode() {
        return code;
    }

}
