/*
 * Defines the settings for the CHOICE question type and adds an integer construction setting
 * stored under the Constr key. A static INSTANCE, configured once in the static block, supplies
 * the template defaults and is also the source that reset copies from. onParentChanged, fillMap
 * and fillMapWith each run the base-class logic first and only then handle construction, so the
 * inherited state is in place before this class's field is touched.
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
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.PlaybackModeHolder;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Map;

public class ChoiceQuestion extends ModeQuestionSettings implements PlaybackModeHolder {
	// static
	private static final ChoiceQuestion INSTANCE = new ChoiceQuestion();
	static {
		INSTANCE.setQuestionCount(-1);
		INSTANCE.setOrderMode(SortOrder.RANDOM);
		INSTANCE.setChoiceCount(ItemCount.TWO);
		INSTANCE.setChoiceDirection(Orientation.HPRIZONTAL);
		INSTANCE.setLetterCase(CaseStyle.ORIGINAL);
		INSTANCE.setModePhrase(new ItemListParams(BitFlags.FLAG_1));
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
		INSTANCE.setDefaultLetterCase(CaseStyle.ORIGINAL);
		INSTANCE.setAccentColor(ColorParams.RED_RANDOM_ONCE.copy());
		INSTANCE.setAccentBackColor(ColorParams.RED_RANDOM_ONCE_COPY.copy());
		INSTANCE.setAccentTextColor(ColorParams.BLUE_RANDOM_ONCE.copy());
		INSTANCE.setPrompt(0);
		INSTANCE.setSecondFontValue(ObjectSetting.createSpecific(null, FontParams.DEFAULT.copy()));
		INSTANCE.setModes(AnswerPermission.ALL.flag);
		INSTANCE.setDispMode(SplitMode.NORMAL.flag);
		INSTANCE.setModeFlags(SplitMode.NORMAL.flag);
		INSTANCE.setBonus(0);
	}			

	// instance
	private int construction;
	
	@Override
	protected ChoiceQuestion getTemplate() {
		return getInstance();
	}
	
	@Override
	public void onParentChanged(DateFormatHolder source, boolean fullUpdate) {
		// When the source reports another format, nothing is copied, not even the inherited
		// fields, because super is called only inside this guard.
		if (this.getFormats() == source.getFormats()) {
			super.onParentChanged(source, fullUpdate);
			ChoiceQuestion curr = (ChoiceQuestion) source;
			// Copied whatever fullUpdate says, after the inherited fields.
			this.construction = curr.construction;
		}
	}
	
	@Override
	protected void fillMap(Map map, int order) {
		super.fillMap(map, order);
		switch (order) {
		case 1:
			// Read only on pass 1. The fallback is INSTANCE.construction rather than
			// getTemplate(), but both resolve to the same object here.
			construction = readValue(map, "Constr", INSTANCE.construction, Integer.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void fillMapWith(Map map, int order, DisplayMode disp) {
		super.fillMapWith(map, order, disp);
		// Written on every call, unlike the base keys that writeValueDiff compares with the
		// template.
		writeValue(map, "Constr", this.construction);
	}

	public static ChoiceQuestion create(ValueSetter val, String path) {
		return attachNamed(new ChoiceQuestion(), val, path);
	}

	@Override
	public QuestionType getFormats() {
		return QuestionType.CHOICE;
	}
	
	/**
	 * Runs the base reset first, then overwrites from INSTANCE with fullUpdate false. INSTANCE's
	 * format is CHOICE, so the guard always passes. Only fields that onParentChanged copies are
	 * restored; bonus, prompt, modeFlags and the accent colors keep their current values.
	 */
	@Override
	protected void reset() {
		super.reset();
		onParentChanged(INSTANCE, false);
	}

	protected ChoiceQuestion getInstance() {
		return INSTANCE;
	}
}
