/*
 * Single accessor getFormats, which returns a QuestionType value.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.QuestionType;

public interface DateFormatHolder {
    public QuestionType getFormats();
}
