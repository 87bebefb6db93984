/*
 * Message flags of single bits 0x1 to 0x10, plus NONE as 0, so values combine with OR; getValue
 * returns the bit.
 */
package com.zenvitor.android.model;

@EnumInfo(
        bitFlags = true,
        numbered = true
)
public enum MessageFlag {
    NONE(0),
    START_STATUS(0x1),
    QUESTION_STEP_STATUS(0x2),
    FINISH_STEP_STATUS(0x4),
    ANSWER_STEP_STATUS(0x8),
    START_MESSAGE(0x10);

    private final int value;

    MessageFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
