/*
 * Read-only contract for the settings common to all question types: the permission checks, display
 * masks, font and color choices, counts and the phrase set. QuestionSettings implements it, and
 * the mode-question interfaces extend it.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.Orientation;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.PlaybackMode;

import java.util.EnumSet;

/**
 * Read-only view of a question exercise's settings. getDisplayModes and getModes both return
 * SplitMode sets, but QuestionSettings decodes them from two separate masks.
 */
public interface QuestionConfig extends DateFormatHolder {

	Level getStep();
	/**
	 * QuestionSettings answers these three by testing bits of one permission mask.
	 */
	boolean allowsQuestion();
	boolean allowsCorrectAnswer();
	boolean allowsWrongAnswer();
	EnumSet<SplitMode> getDisplayModes();
	ObjectSetting<FontParams> getFont();
	int getFontSize();
	ColorParams getBackColor();
	ColorParams getForeColor();
	ColorParams getSplit1();
	ColorParams getSplit2();
	Orientation getChoiceDirection();
	ItemCount getChoiceCount();
	int getQuestionCount();
	CaseStyle getLetterCase();
	int getBonus();
	EnumSet<SplitMode> getModes();
	/**
	 * QuestionSettings returns its mode list here; getMode in ModeQuestionConfig returns a
	 * separate list.
	 */
	PlaybackMode getPhraseSet();
	boolean isHideTitleSlide();
}
