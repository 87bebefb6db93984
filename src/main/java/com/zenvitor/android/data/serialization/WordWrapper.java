/*
 * Implements WordSettings by forwarding each property to the word settings of the AppSettings
 * resolved from OverrideSettings for a name. Plain values are copied through the setters. The
 * three colors and the font name are objects that copyFrom changes in place. The three color
 * getters and getAlpha resolve the same key as the display mode.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.WordSettings;

import java.util.EnumSet;

public class WordWrapper extends SettingsWrapper implements WordSettings {
	public WordWrapper(OverrideSettings settings) {
		super(settings);
	}
	
	/**
	 * The name is resolved on every call, and nothing is cached.
	 */
	private WordSettings select(String name) {
		return lookup(name).getWordSettings();
	}

	// Commands
	// ----------------------------------------------------------------------------
	
	@Override
	public int getFontGroupId() {
		return select("FontGroupId").getFontGroupId();
	}

	@Override
	public void setFontGroupId(int groupId) {
		select("FontGroupId").setFontGroupId(groupId);
	}

	@Override
	public void setLetterCase(CaseStyle aCase) {
		select("WordLetterCase").setLetterCase(aCase);
	}

	@Override
	public void copyFrom(WordSettings other) {
		// A null source leaves every value unchanged.
		if(other == null)
			return;
		
		setLetterCase(other.getLetterCase());
		setDisplayMode(other.getDisplayMode());
		setUseSplitAudio(other.isUseSplitAudio());
		setDoubleSpace(other.isDoubleSpace());
		setFontGroupId(other.getFontGroupId());
		setFontSize(other.getFontSize());
		// The three colors are all taken from the object resolved under "WordDisplayMode", so they
		// follow that key, not keys of their own.
		getFontColor().copyFrom(other.getFontColor());
		getHighlightColor().copyFrom(other.getHighlightColor());
		getShadowColor().copyFrom(other.getShadowColor());
		// This calls ObjectSetting's package-private copyFrom, which shares the source's value
		// reference and notifies the listener.
		getFontName().copyFrom(other.getFontName());
	}

	@Override
	public void setDisplayMode(EnumSet<SplitMode> flags) {
		select("WordDisplayMode").setDisplayMode(flags);
	}

	@Override
	public void setUseSplitAudio(boolean value) {
		select("WordUseSplitAudio").setUseSplitAudio(value);		
	}

	@Override
	public void setFontSize(int size) {
		select("WordFontSize").setFontSize(size);
	}
	
	@Override
	public void setDoubleSpace(boolean value) {
		select("WordDoubleSpace").setDoubleSpace(value);
	}

	// Properties
	//----------------------------------------------------------------------------
	
	@Override
	public CaseStyle getLetterCase() {
		return select("WordLetterCase").getLetterCase();
	}

	@Override
	public int getFontSize() {
		return select("WordFontSize").getFontSize();
	}

	@Override
	public EnumSet<SplitMode> getDisplayMode() {
		return select("WordDisplayMode").getDisplayMode();
	}

	@Override
	public boolean isDoubleSpace() {
		return select("WordDoubleSpace").isDoubleSpace();
	}

	@Override
	public boolean isUseSplitAudio() {
		return select("WordUseSplitAudio").isUseSplitAudio();
	}

	@Override
	public ObjectSetting<FontParams> getFontName() {
		// The returned ObjectSetting holds a FontParams, which its load builds through
		// FontParams.create when valueClass is FontParams.
		return select("FontName").getFontName();
	}

	@Override
	public ColorValue getFontColor() {
		return select("WordDisplayMode").getFontColor();
	}

	@Override
	public ColorValue getHighlightColor() {
		return select("WordDisplayMode").getHighlightColor();
	}

	@Override
	public ColorValue getShadowColor() {
		return select("WordDisplayMode").getShadowColor();
	}

	@Override
	public int getAlpha() {
		// Alpha has no setter here, and copyFrom does not copy it.
		return select("WordDisplayMode").getAlpha();
	}
}
