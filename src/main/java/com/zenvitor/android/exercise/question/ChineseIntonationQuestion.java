/*
 * Defines the settings for the CHINESE_INTONATION question type. A static INSTANCE is filled once
 * in the static block and serves as the template whose values back every fallback when a stored
 * map lacks a key. Instances built by create are attached through attachNamed and load their
 * values in fillMap, where the base classes read their keys first and this class then adds the
 * ShfflTones flag. fillMapWith writes the flag after the base keys, and isShuffleTones exposes it
 * through ShuffleQuestionConfig.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ItemListParams;
import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.model.AnswerPermission;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.Orientation;
import com.zenvitor.android.model.QuestionType;
import com.zenvitor.android.model.SortOrder;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Map;

public class ChineseIntonationQuestion extends ModeQuestionSettings implements ShuffleQuestionConfig {
	// static
	private static final ChineseIntonationQuestion INSTANCE = new ChineseIntonationQuestion();
	static {
		INSTANCE.setQuestionCount(-1);
		INSTANCE.setOrderMode(SortOrder.RANDOM);
		INSTANCE.setChoiceCount(ItemCount.TWO);
		INSTANCE.setChoiceDirection(Orientation.HPRIZONTAL);
		INSTANCE.setLetterCase(CaseStyle.ORIGINAL);
		// This template's mode phrase list holds FLAG_1 and FLAG_32, while ChoiceQuestion's holds
		// FLAG_1 alone; ModeQuestionSettings falls back to this list's getNext() when a stored map
		// has no ModeQn key.
		INSTANCE.setModePhrase(new ItemListParams(BitFlags.FLAG_1, BitFlags.FLAG_32));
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


	/**
	 * The static block never sets this field, so INSTANCE keeps the Java default false, which is
	 * the fallback fillMap uses for a missing ShfflTones key.
	 */
	private boolean shuffleTones;

	@Override
	protected ChineseIntonationQuestion getTemplate() {
		return getInstance();
	}
	
	@Override
	protected void fillMap(Map map, int order) {
		super.fillMap(map, order);
		// Only pass 1 reads the flag; any other order leaves it as it was after the base classes
		// ran.
		switch (order) {
		case 1:
			this.shuffleTones = readValue(map, "ShfflTones", INSTANCE.shuffleTones, Boolean.class);
			break;
		default:
			break;
		}
	}
	@Override
	protected void fillMapWith(Map map, int order, DisplayMode disp) {
		super.fillMapWith(map, order, disp);
		writeValue(map, "ShfflTones", this.shuffleTones);
	}

	@Override
	public QuestionType getFormats() {
		return QuestionType.CHINESE_INTONATION;
	}
	
	public static ChineseIntonationQuestion create(ValueSetter val, String path){
		return attachNamed(new ChineseIntonationQuestion(), val, path);
	}

	protected ChineseIntonationQuestion getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isShuffleTones() {
		return shuffleTones;
	}

}
