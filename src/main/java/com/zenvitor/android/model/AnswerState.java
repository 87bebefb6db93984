/*
 * Answer states: none, a question, or a correct or wrong answer.
 */
package com.zenvitor.android.model;

public enum AnswerState {
    NONE,
    QUESTION,
    CORRECT_ANSWER,
    WRONG_ANSWER
}
