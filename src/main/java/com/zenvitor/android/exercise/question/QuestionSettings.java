/*
 * Holds the settings every question type shares and moves them between three places: another
 * holder of the same format (onParentChanged), a string map being loaded (fillMap) and a map being
 * saved (fillMapWith). Each concrete subclass supplies a fully set template through getTemplate.
 * fillMap falls back to that template for every key it doesn't find, and fillMapWith compares the
 * first five scalars against it. Subclasses set up their templates through the setters here, which
 * assign the given reference directly. Loading and copying instead assign the results of create or
 * copy() calls, never the source's own references.
 */
package com.zenvitor.android.exercise.question;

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
import com.zenvitor.android.model.SortOrder;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.PlaybackMode;

import java.util.EnumSet;
import java.util.Map;

public abstract class QuestionSettings<T extends QuestionSettings> extends QuizBoxBase implements QuestionConfig {
	
	private int questionCount;


	private CaseStyle letterCase;

	
	/**
	 * Starts at -1, the same value each template sets with setFontSize.
	 */
	private int fontSize = -1;

	
	private int bonus;

	
	/**
	 * Permission mask that hasMode tests, stored under the Modes key.
	 */
	private int modes;

	/**
	 * Mask that getDisplayModes decodes, stored under the DispMode key.
	 */
	private int dispMode;

	private Level step;

	private SortOrder orderMode;

	private ItemCount choiceCount;

	private Orientation choiceDirection;

	/**
	 * Set by setGroupFontSize and stored under the FontGroup key.
	 */
	private int fontGroup;

	private ColorParams foreColor;

	private ColorParams backColor;

	private ColorParams split1;

	private ColorParams split2;

	private ColorParams accentColor;

	private ColorParams accentBackColor;

	private ColorParams accentTextColor;
	
	private ObjectSetting<FontParams> font;

	private int prompt;

	/**
	 * Only setModeFlags assigns this field; the map methods neither read nor write it.
	 */
	private int modeFlags;

	private ObjectSetting<FontParams> secondFont;

	private ItemListParams mode;
	
	private String title;

	private CaseStyle defaultLetterCase;

	/**
	 * Copied straight from the source's field and stored under HideTitleSlide.
	 */
	private boolean hideTitleSlide;
	
	public int getFontGroup() {
		return fontGroup;
	}
	
	public String getTitle() {
		return title;
	}
	
	public CaseStyle getDefaultLetterCase() {
		return defaultLetterCase;
	}
	
	
	
	public ColorParams getAccentColor() {
		return accentColor;
	}

	public ColorParams getAccentBackColor() {
		return accentBackColor;
	}

	public ColorParams getAccentTextColor() {
		return accentTextColor;
	}
	
	protected int getDispMode() {
		return dispMode;
	}

	
	protected int getModeBits() {
		return modes;
	}

	public int getPrompt() {
		return prompt;
	}

	public ObjectSetting<FontParams> getSecondFontValue() {
		return secondFont;
	}

	private boolean hasMode(AnswerPermission mode) {
		// True only when every bit of the flag is set. With modes 4 and a flag of 6, 4 & 6 is 4,
		// not 6, so the result is false; for a single-bit flag this reduces to a plain bit test.
		return (modes & mode.flag) == mode.flag;
	}

	// template that supplies the default values
	protected abstract T getTemplate();

	public void setQuestionCount(int val) {
		questionCount = val;
	}

	public void setLetterCase(CaseStyle val) {
		letterCase = val;
	}

	public void setOrderMode(SortOrder sortOrder) {
		this.orderMode = sortOrder;
	}
	
	@Override
	public void onParentChanged(DateFormatHolder source, boolean fullUpdate) {
		// When the formats differ nothing is copied, inherited fields included, because super is
		// called only inside this guard.
		if (this.getFormats() == source.getFormats()) {
			// fullUpdate is only forwarded to super; every field below is copied whatever its
			// value.
			super.onParentChanged(source, fullUpdate);
			QuestionSettings curr = (QuestionSettings) source;
			this.questionCount = curr.getQuestionCount();
			this.choiceCount = curr.getChoiceCount();
			this.letterCase = curr.getLetterCase();
			this.fontGroup = curr.getFontGroup();
			this.fontSize = curr.getFontSize();
			
			// The copy() result of the source's font value gets this object's listener before it
			// is wrapped in a new ObjectSetting with the source's type, custom type and id.
			FontParams fprm = ((FontParams) curr.getFont().getValue()).copy();
			fprm.setListener(getListener());
			this.font = ObjectSetting.create(getListener(), curr.getFont().getType(), curr.getFont().getCustType(), curr.getFont().getId(), fprm);
			// Each color is rebuilt from the source's rgb and palette with this object's listener
			// instead of taking the source's object.
			this.backColor = ColorParams.create(getListener(), curr.getBackColor().getRgb(), curr.getBackColor().getPalette());
			this.foreColor = ColorParams.create(getListener(), curr.getForeColor().getRgb(), curr.getForeColor().getPalette());
			this.split1 = ColorParams.create(getListener(), curr.getSplit1().getRgb(), curr.getSplit1().getPalette());
			this.split2 = ColorParams.create(getListener(), curr.getSplit2().getRgb(), curr.getSplit2().getPalette());
			this.choiceDirection = curr.getChoiceDirection();
			// Raw masks are copied from the fields. This method does not copy orderMode, bonus,
			// prompt, modeFlags, secondFont, the accent colors or defaultLetterCase.
			this.modes = curr.modes;
			this.dispMode = curr.dispMode;
			this.title = curr.getTitle();
			this.step = curr.getStep();
			// Created on first use so setFrom has a target; later calls reuse and overwrite the
			// same list.
			if (mode == null)
				mode = ItemListParams.create(getListener());
			mode.setFrom(curr.getPhraseSet(), false);
			this.hideTitleSlide = curr.hideTitleSlide;
		}
	}

	protected void setBackColor(ColorParams backColor) {
		this.backColor = backColor;
	}

	public void setMode(ItemListParams mode) {
		this.mode = mode;
	}

	protected void setFont(ObjectSetting<FontParams> font) {
		this.font = font;
	}

	public void setChoiceDirection(Orientation val) {
		choiceDirection = val;
	}

	public void setChoiceCount(ItemCount val) {
		choiceCount = val;
	}

	public void setStep(Level step){
		this.step = step;
	}
	
	@Override
	protected void fillMap(Map<String, String> map, int order) {
		super.fillMap(map, order);
		// Only pass 1 reads keys; any other order only runs the super call above.
		switch (order) {
		case 1: {
			// Every missing key falls back to the template, so an empty map leaves these fields
			// equal to the template's values or to copy() results of its objects.
			T t = getTemplate();
			this.questionCount = readValue(map, "QstCnt", t.getQuestionCount(), Integer.class);
			this.choiceCount = readValue(map, "ChcCnt", t.getChoiceCount(), ItemCount.class);
			this.letterCase = readValue(map, "LCase", t.getLetterCase(), CaseStyle.class);
			this.fontGroup = readValue(map, "FontGroup", t.getFontGroup(), Integer.class);
			this.fontSize = readValue(map, "FontSize", t.getFontSize(), Integer.class);
			
			// Object-valued keys are checked with containsKey and parsed by their create methods;
			// when a key is absent, the field takes the template object's copy().
			if (map.containsKey("Font"))
				this.font = ObjectSetting.createTyped(getListener(), map.get("Font"), FontParams.class);
			else
				this.font = t.getFont().copy();
			
			if (map.containsKey("BackClr"))
				this.backColor = ColorParams.create(getListener(), map.get("BackClr"));
			else
				this.backColor = t.getBackColor().copy();
			
			if (map.containsKey("ForeClr"))
				this.foreColor = ColorParams.create(getListener(), map.get("ForeClr"));
			else
				this.foreColor = t.getForeColor().copy();
			
			// Both masks fall back to the template's raw ints through the protected getters, not
			// through the decoded EnumSets.
			this.modes = readValue(map, "Modes", t.getModeBits(), Integer.class);
			this.dispMode = readValue(map, "DispMode", t.getDispMode(), Integer.class);
			this.choiceDirection = readValue(map, "ChoiceDirection", t.getChoiceDirection(), Orientation.class);
			
			if (map.containsKey("Split1"))
				this.split1 = ColorParams.create(getListener(), map.get("Split1"));
			else
				this.split1 = t.getSplit1().copy();
			
			if (map.containsKey("Split2"))
				this.split2 = ColorParams.create(getListener(), map.get("Split2"));
			else
				this.split2 = t.getSplit2().copy();
			
			this.step = readValue(map, "DStep", t.getStep(), Level.class);
			this.hideTitleSlide = readValue(map, "HideTitleSlide", t.isHideTitleSlide(), Boolean.class);
			// ModeAr is checked for null rather than with containsKey, so a key that maps to null
			// also falls back. The fallback relies on each template having set mode through
			// setMode, which every static block here does.
			String objmode = map.get("ModeAr");
			mode = (objmode != null) ?
					ItemListParams.create(getListener(), objmode) :
					(ItemListParams) t.getPhraseSet().getNext();
		}
		default:
			break;
		}
	}
	
	@Override
	protected void fillMapWith(Map<String, String> map, int order, DisplayMode disp) {
		super.fillMapWith(map, order, disp);
		T t = getTemplate();
		// Nested serialize calls receive order + 1, for example 2 when this method is called with
		// 1; the scalar writes don't use order.
		order++;
		// These five scalars go through writeValueDiff with the template's value as the comparand;
		// every later key is written unconditionally.
		writeValueDiff(map, "QstCnt", this.questionCount, t.getQuestionCount());
		writeValueDiff(map, "ChcCnt", this.choiceCount, t.getChoiceCount());
		writeValueDiff(map, "LCase", this.letterCase, t.getLetterCase());
		writeValueDiff(map, "FontGroup", this.fontGroup, t.getFontGroup());
		writeValueDiff(map, "FontSize", this.fontSize, t.getFontSize());
		// font, split1, split2 and mode must be non-null here and go in through map.put, while the
		// back and fore colors go through writeValue.
		map.put("Font", this.font.serialize(order, disp));
		writeValue(map, "BackClr", this.backColor.serialize(order, disp));
		writeValue(map, "ForeClr", this.foreColor.serialize(order, disp));
		writeValue(map, "ChoiceDirection", this.choiceDirection);
		writeValue(map, "Modes", this.modes);
		map.put("Split1", this.split1.serialize(order, disp));
		map.put("Split2", this.split2.serialize(order, disp));
		writeValue(map, "DispMode", this.dispMode);
		writeValue(map, "DStep", this.step);
		writeValue(map, "HideTitleSlide", this.hideTitleSlide);
		map.put("ModeAr", this.mode.serialize(order, disp));
	}
	
	/**
	 * Assigns fontGroup, the value getFontGroup returns and the FontGroup key stores.
	 */
	public void setGroupFontSize(int fontGroup) {
		this.fontGroup = fontGroup;
	}
	
	public void setDefaultLetterCase(CaseStyle defaultLetterCase) {
		this.defaultLetterCase = defaultLetterCase;
	}
	
	protected void setForeColor(ColorParams foreColor) {
		this.foreColor = foreColor;
	}
	
	protected void setSecondFontValue(ObjectSetting<FontParams> secondFont) {
		this.secondFont = secondFont;
	}

	protected void setTitle(String title) {
		this.title = title;
	}

	@Override
	public PlaybackMode getPhraseSet() {
		return mode;
	}

	protected void setAccentColor(ColorParams accentColor) {
		this.accentColor = accentColor;
	}
	
	@Override
	public Level getStep(){
		return step;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	protected void setAccentBackColor(ColorParams accentBackColor) {
		this.accentBackColor = accentBackColor;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	protected void setAccentTextColor(ColorParams accentTextColor) {
		this.accentTextColor = accentTextColor;
	}
	
	@Override
	public boolean allowsQuestion() {
		return hasMode(AnswerPermission.ALLOW_QUESTION);
	}

	protected void setDispMode(int dispMode) {
		this.dispMode = dispMode;
	}

	protected void setSplit1(ColorParams split1) {
		this.split1 = split1;
	}

	@Override
	public boolean allowsCorrectAnswer() {
		return hasMode(AnswerPermission.ALLOW_CORRECT_ANSWER);
	}

	protected void setModes(int modes) {
		this.modes = modes;
	}

	protected void setSplit2(ColorParams split2) {
		this.split2 = split2;
	}

	@Override
	public boolean allowsWrongAnswer() {
		return hasMode(AnswerPermission.ALLOW_WRONG_ANSWER);
	}
	
	@Override
	public EnumSet<SplitMode> getDisplayModes() {
		return SplitMode.fromMask(dispMode);
	}

	protected void setPrompt(int prompt) {
		this.prompt = prompt;
	}

	@Override
	public ObjectSetting<FontParams> getFont() {
		return font;
	}

	protected void setModeFlags(int modeFlags) {
		this.modeFlags = modeFlags;
	}

	@Override
	public int getFontSize() {
		return fontSize;
	}

	@Override
	public ColorParams getBackColor() {
		return backColor;
	}

	@Override
	public ColorParams getForeColor() {
		return foreColor;
	}

	@Override
	public ColorParams getSplit1() {
		return split1;
	}

	@Override
	public ColorParams getSplit2() {
		return split2;
	}

	@Override
	public Orientation getChoiceDirection() {
		return choiceDirection;
	}

	@Override
	public ItemCount getChoiceCount() {
		return choiceCount;
	}

	@Override
	public int getQuestionCount() {
		return questionCount;
	}

	@Override
	public CaseStyle getLetterCase() {
		return letterCase;
	}

	@Override
	public int getBonus() {
		return bonus;
	}

	@Override
	public EnumSet<SplitMode> getModes() {
		// Decodes modeFlags, not the Modes permission mask that hasMode tests.
		return SplitMode.fromMask(modeFlags);
	}
	
	@Override
	public boolean isHideTitleSlide() {
		return hideTitleSlide;
	}

}
