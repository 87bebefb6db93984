/*
 * Builds the question settings object for a question type from a listener and serialized data, and
 * returns it as a DateFormatHolder. CHOICE, PINYIN and CHINESE_INTONATION each use their class's
 * create method, while QUIZ goes through QuizBox.parse.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.exercise.question.ChineseIntonationQuestion;
import com.zenvitor.android.exercise.question.ChoiceQuestion;
import com.zenvitor.android.exercise.question.PinyinQuestion;
import com.zenvitor.android.exercise.question.QuestionSettings;
import com.zenvitor.android.exercise.question.QuizBox;
import com.zenvitor.android.model.QuestionType;
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.ValueSetter;

public class QuestionFactory {
    
    public static DateFormatHolder create(ValueSetter listener, String data, QuestionType type) {
        QuestionSettings questionSettings = null;        
        // A type without a case here falls through and the method returns null, while a null type
        // throws NullPointerException at the switch.
        switch (type) {
            case CHOICE :
                questionSettings = ChoiceQuestion.create(listener, data);
                break;
            case PINYIN :
                questionSettings = PinyinQuestion.create(listener, data);
                break;
            case CHINESE_INTONATION :
                questionSettings = ChineseIntonationQuestion.create(listener, data);
                break;
            case QUIZ :
                questionSettings = QuizBox.parse(listener, data);
                break;
        }
        return questionSettings;        
	}
}
