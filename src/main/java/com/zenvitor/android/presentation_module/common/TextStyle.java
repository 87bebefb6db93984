package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.SplitMode;

import java.util.EnumSet;

/**
 * What a PresentationTextView draws: the text, its case, font and size, the text colour and the two
 * colours that alternate over split segments. The background colour is painted by the frame.
 */
public class TextStyle {
	private final String text;
	private final int segmentColor;
	private final int alternateSegmentColor;
	private final String fontName;
	private final EnumSet<SplitMode> viewModes;
	private final int color;
	private final float textSize;
	private final CaseStyle caseStyle;
	private final boolean doubleSpaced;
	private final boolean selectableSegments;
	private boolean splitMode = true;
	private boolean autoSize = true;
	private boolean animated = true;

	public TextStyle(String text, int color, int segmentColor, int alternateSegmentColor, String fontName,
			EnumSet<SplitMode> viewModes, int backColor, float textSize, CaseStyle caseStyle, boolean doubleSpaced,
			boolean selectableSegments) {
		this.text = text;
		this.segmentColor = segmentColor;
		this.alternateSegmentColor = alternateSegmentColor;
		this.fontName = fontName;
		this.viewModes = viewModes;
		this.color = color;
		this.textSize = textSize;
		this.caseStyle = caseStyle;
		this.doubleSpaced = doubleSpaced;
		this.selectableSegments = selectableSegments;
	}

	public String getText() {
		return text;
	}

	public int getSegmentColor() {
		return segmentColor;
	}

	public int getAlternateSegmentColor() {
		return alternateSegmentColor;
	}

	public String getFontName() {
		return fontName;
	}

	/**
	 * SPLIT is left out while split drawing is off (setSplitMode(false)).
	 */
	public EnumSet<SplitMode> getViewModes() {
		EnumSet<SplitMode> modes = viewModes == null ? EnumSet.of(SplitMode.NORMAL) : EnumSet.copyOf(viewModes);
		if (!splitMode)
			modes.remove(SplitMode.SPLIT);
		return modes;
	}

	public int getColor() {
		return color;
	}

	/**
	 * The size that fitting starts from; 0 while auto-size is on, so the text is fitted to its box.
	 */
	public float getMaxTextSize() {
		return autoSize ? 0 : textSize;
	}

	public CaseStyle getCaseStyle() {
		return caseStyle;
	}

	public boolean isDoubleSpaced() {
		return doubleSpaced;
	}

	public boolean hasSelectableSegments() {
		return selectableSegments;
	}

	public void setSplitMode(boolean splitMode) {
		this.splitMode = splitMode;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}
}
