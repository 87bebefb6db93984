/*
 * Widens the QuestionConfig view with read-only accessors. They cover a second letter case, mode
 * mask and prompt, the box colors, ordering and separator count, a second font, the QuizEntry
 * list, and several BitFlags choices, plus an extra count, an extra flag and an attempt limit.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.OrderMode;
import com.zenvitor.android.model.RelativePosition;
import com.zenvitor.android.model.SplitMode;

import java.util.EnumSet;
import java.util.List;

public interface ExtendedQuestionConfig extends QuestionConfig {
	CaseStyle getLetterCaseEx();
	EnumSet<SplitMode> getModeFlagsEx();
	int getPromptEx();
	ColorParams getBoxForeColor();
	ColorParams getBoxSplit1();
	ColorParams getBoxSplit2();
	RelativePosition getOrderMode();
	int getSeparatorCount();
	ObjectSetting<FontParams> getSecondFont();
	List<QuizEntry> getItems();
	OrderMode getItemStyle();
	BitFlags getChoiceSlide();
	int getExtraCount();
	BitFlags getChoiceSubtitle();
	BitFlags getChoiceAudio();
	boolean isExtraFlag();
	int getQuestionAttempts();
}
