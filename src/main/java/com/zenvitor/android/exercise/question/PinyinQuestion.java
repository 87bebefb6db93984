/*
 * Defines the settings for the PINYIN question type without adding fields, so everything it stores
 * comes from QuestionSettings and ModeQuestionSettings. A static INSTANCE, set up once in the
 * static block, is what getTemplate returns, so its values become the fallbacks fillMap uses for
 * keys missing from a stored map. create builds a fresh instance and attaches it through
 * attachNamed.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ItemListParams;
import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.model.AnswerPermission;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.Orientation;
import com.zenvitor.android.model.QuestionType;
import com.zenvitor.android.model.SortOrder;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.ValueSetter;

public class PinyinQuestion extends ModeQuestionSettings {
	// static
	private static final PinyinQuestion INSTANCE = new PinyinQuestion();
	static {
		INSTANCE.setQuestionCount(-1);
		INSTANCE.setOrderMode(SortOrder.RANDOM);
		INSTANCE.setChoiceCount(ItemCount.TWO);
		INSTANCE.setChoiceDirection(Orientation.HPRIZONTAL);
		INSTANCE.setLetterCase(CaseStyle.ORIGINAL);
		// This template's mode phrase list holds FLAG_1, FLAG_32 and FLAG_16, the most flags of
		// the three question templates; a loaded instance without a ModeQn key takes this list's
		// getNext().
		INSTANCE.setModePhrase(new ItemListParams(BitFlags.FLAG_1, BitFlags.FLAG_32, BitFlags.FLAG_16));
		INSTANCE.setMode(new ItemListParams(BitFlags.FLAG_1));
		INSTANCE.setFont(ObjectSetting.createSpecific(null, FontParams.DEFAULT.copy()));
		INSTANCE.setFontSize(-1);
		INSTANCE.setBackColor(ColorParams.WHITE.copy());
		INSTANCE.setForeColor(ColorParams.RED_RANDOM_ONCE.copy());
		INSTANCE.setGroupFontSize(0);
		INSTANCE.setTitle("");
		INSTANCE.setStep(Level.ONE);
		INSTANCE.setSplit1(ColorParams.RED_RANDOM_ONCE_COPY.copy());
		INSTANCE.setSplit2(ColorParams.BLUE_RANDOM_ONCE.copy());
		INSTANCE.setAccentColor(ColorParams.RED_RANDOM_ONCE.copy());
		INSTANCE.setDefaultLetterCase(CaseStyle.ORIGINAL);
		INSTANCE.setAccentBackColor(ColorParams.RED_RANDOM_ONCE_COPY.copy());
		INSTANCE.setAccentTextColor(ColorParams.BLUE_RANDOM_ONCE.copy());
		INSTANCE.setPrompt(0);
		INSTANCE.setSecondFontValue(ObjectSetting.createSpecific(null, FontParams.DEFAULT.copy()));
		INSTANCE.setModes(AnswerPermission.ALL.flag);
		INSTANCE.setDispMode(SplitMode.NORMAL.flag);
		INSTANCE.setModeFlags(SplitMode.NORMAL.flag);
		INSTANCE.setBonus(0);

	}
	

	@Override
	protected PinyinQuestion getTemplate() {
		// Because this returns the shared INSTANCE, changing INSTANCE at run time changes the
		// defaults of every PinyinQuestion loaded afterwards.
		return getInstance();
	}
	
	@Override
	public QuestionType getFormats() {
		return QuestionType.PINYIN;
	}
	
	public static PinyinQuestion create(ValueSetter val, String path){
		return attachNamed(new PinyinQuestion(), val, path);
	}

	protected PinyinQuestion getInstance() {
		return INSTANCE;
	}
}
