/*
 * Holds two boolean switches and a nested FontParams as a versioned setting that implements
 * SubtitlesSettings. serialize hands each switch to writeValueDiff alongside DEFAULT's value, and
 * it always embeds the font's own serialization one level deeper under Font. load reads the
 * switches back, falling back to DEFAULT's values when a key is missing. There are two copy paths:
 * the interface copyFrom keeps the existing font object, while the two-argument form builds a new
 * font, and reset uses the latter with DEFAULT.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.FontSettings;
import com.zenvitor.android.settings.SubtitlesSettings;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class FontSetting extends Setting implements SubtitlesSettings {
	private static final ParamsParser FORMAT = new ParamsParser(":", "|");

	/**
	 * Shared baseline for diff-writing and load fallbacks, with both switches false.
	 */
	public static final FontSetting DEFAULT = new FontSetting(false, false, FontParams.DEFAULT_FONT.copy());
	
	private boolean ctIsUsed;
	private boolean ntIsUsed;
	private FontParams font;
	
	public FontSetting() {
		
	}
	
	/**
	 * Called only to build DEFAULT.
	 */
	private FontSetting(boolean ctIsUsed, boolean ntIsUsed, FontParams font) {
		this.ctIsUsed = ctIsUsed;
		this.ntIsUsed = ntIsUsed;
		this.font = font;
	}

	public static FontSetting create(ValueSetter listener) {
	    return create(listener, "");
	}
	
	public static FontSetting create(ValueSetter listener, String data) {
	    // The single-argument overload passes "" as the data.
	    return attachNamed(new FontSetting(), listener, data);
	}	
	
	public int getVersion() {
		return 1;
	}	
	
	@Override
	public String serialize(int level, DisplayMode mode) {
		Map<String,String> data = new HashMap<String,String>();
		
		addExtras(data, level, mode);
		writeValueDiff(data, "CtIsUsed", ctIsUsed, DEFAULT.isCurrent());
		writeValueDiff(data, "NtIsUsed", ntIsUsed, DEFAULT.isNext());
		// font must be non-null here, since it is serialized without a check.
		data.put("Font", font.serialize(level + 1, mode));
		
		return ParamsParser.serializeVersion(getVersion(), data, level);
	}

	@Override
	public void copyFrom(SubtitlesSettings source) {
		if (source == null)
			return;
		setCurrent(source.isCurrent());
		setNext(source.isNext());
		// Keeps this setting's FontParams object and copies the source font into it through
		// copyAndNotify, so getFontParams must not return null.
		getFontParams().copyAndNotify(source.getFont());
	}

	public void copyFrom(SubtitlesSettings source, boolean info) {
		if (source == null)
			return;
		ctIsUsed = source.isCurrent();
		ntIsUsed = source.isNext();
		FontSettings fntSource = source.getFont();
		// Replaces the font with a new FontParams bound to this setting's listener, built from the
		// source's face, color and style.
		font = FontParams.create(getListener(), fntSource.getFaceName(), fntSource.getColor(), fntSource.getStyle());
		// info decides whether listeners are told of the change, and reset passes false.
		if (info)
			notifyChanged();
	}	
	
	@Override
	protected void load(String data) {
		int version = getCodec().parseGeneration(data);		
		// Newer data leaves all fields untouched.
		if (getVersion() < version)
			return;
		
		Map<String,String> params = getCodec().parseParams(data);
		switch(version) {
			case 1 : 			
				ctIsUsed = readValue(params, "CtIsUsed", DEFAULT.isCurrent(), Boolean.class);
				ntIsUsed = readValue(params, "NtIsUsed", DEFAULT.isNext(), Boolean.class);
				// Without a Font entry, the current font object is kept.
				if (params.containsKey("Font"))
					font = FontParams.create(getListener(), params.get("Font"));			
				break;
		}
	}
	
	@Override
	public void setCurrent(boolean is_used) {
		ctIsUsed = is_used;
	}

	@Override
	public boolean isCurrent() {
		return ctIsUsed;
	}
	
	@Override
	protected ParamsParser getCodec() {
		return FORMAT;
	}

	@Override
	public void setNext(boolean is_used) {
		ntIsUsed = is_used;
	}

	@Override
	public boolean isNext() {
		return ntIsUsed;
	}

	@Override
	public FontSettings getFont() {
		return getFontParams();
	}

	public FontParams getFontParams() {
		return font;
	}
	
	@Override
	protected void reset() {
		// Restores DEFAULT's switches and a font rebuilt from DEFAULT's face, color and style,
		// without notifying listeners.
		copyFrom(DEFAULT, false);
	}
}
