/*
 * Bit flags for answering; ALL ORs the three single bits 0x1, 0x2 and 0x4 into 0x7, and NONE is 0.
 */
package com.zenvitor.android.model;

@EnumInfo( 
		bitFlags = true, numbered = false
)
public enum AnswerPermission {
    NONE(0),
    ALLOW_QUESTION(0x1),
    ALLOW_CORRECT_ANSWER(0x2),
    ALLOW_WRONG_ANSWER(0x4),
    ALL(ALLOW_QUESTION.flag | ALLOW_CORRECT_ANSWER.flag | ALLOW_WRONG_ANSWER.flag);

    public final int flag;

    AnswerPermission(int flag) {
        this.flag = flag;
    }

}
