/*
 * Implements SubtitlesSettings by forwarding the current, next and font properties to the
 * subtitles settings resolved from OverrideSettings by name. copyFrom copies the two flags through
 * the setters. The font has no setter and is copied in place.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.settings.FontSettings;
import com.zenvitor.android.settings.SubtitlesSettings;

public class SubtitlesWrapper extends SettingsWrapper implements SubtitlesSettings {
	public SubtitlesWrapper(OverrideSettings settings) {
		super(settings);
	}
	
	private SubtitlesSettings select(String name) {
		return lookup(name).getSubtitlesSettings();
	}

	// Commands
	// ----------------------------------------------------------------------------
	
	@Override
	public void copyFrom(SubtitlesSettings other) {
		// A null source leaves every value unchanged.
		if(other == null)
			return;
		
		setCurrent(other.isCurrent());
		setNext(other.isNext());
		// The FontSettings resolved under "SubtitlesFont" is updated in place.
		getFont().copyFrom(other.getFont());
		
	}

	@Override
	public void setCurrent(boolean value) {
		select("SubtitlesCurrent").setCurrent(value);
	}
	
	@Override
	public void setNext(boolean value) {
		// This key string, trailing space included, is the same one isNext uses, so both reach the
		// same resolved object.
		select("SubtitlesNext ").setNext(value);
	}

	// Properties
	//----------------------------------------------------------------------------

	@Override
	public boolean isCurrent() {
		return select("SubtitlesCurrent").isCurrent();
	}

	@Override
	public boolean isNext() {
		return select("SubtitlesNext ").isNext();
	}

	@Override
	public FontSettings getFont() {
		return select("SubtitlesFont").getFont();
	}
}
