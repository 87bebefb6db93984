/*
 * Stores display options for a text item as a versioned setting: a font group id, a media-type
 * bitmask, an audio sort order, two flags, a position, a description and a right-to-left flag.
 * serialize hands each field to writeValueDiff alongside DEFAULT's value, and load uses DEFAULT's
 * value whenever a key is missing. The description is escaped on write and unescaped on read.
 * copyFrom and reset copy every field except displayMode.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.AudioMode;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.MediaType;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.Position;
import com.zenvitor.android.model.Priority;
import com.zenvitor.android.settings.ValueSetter;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class TextSettings extends Setting {
	
	private static final ParamsParser FORMAT = new ParamsParser(":","|");

	/**
	 * DEFAULT holds MIXED media, BY_AUDIO order, picA false, randA true, position ANY, an empty
	 * description, rtl false and font group 0.
	 */
	public static final TextSettings DEFAULT = new TextSettings(EnumSet.of(MediaType.MIXED), AudioMode.BY_AUDIO, false, true);
	
	private int fontGroupId;
	private int categories;
	private AudioMode sortOrder;
	private boolean picA;
	private boolean randA;
	/**
	 * displayMode is never serialized, loaded or copied, so only this initializer sets it.
	 */
	private Priority displayMode = Priority.NORMAL;
	private Position position;			
	private String description;
	private boolean rtl;
	
	/**
	 * Leaves sortOrder, position and description null until load or reset fills them.
	 */
	public TextSettings() {
		
	}
	
	private TextSettings(EnumSet<MediaType> categories, AudioMode sortOrder, boolean pic_a, boolean rand_a) {
		// The set is packed into int bits, and getCategories unpacks them again.
		this.categories = MediaType.toBits(categories);
		this.sortOrder = sortOrder;
		picA = pic_a;
		randA = rand_a;
		position = Position.ANY;
		description = "";
		rtl = false;
		fontGroupId = 0;
	}

	public static TextSettings create(ValueSetter listener) {
		return create(listener, "");
	}
	
	public static TextSettings create(ValueSetter listener, String data) {
		return attachNamed(new TextSettings(),listener, data);
	}

	public int getVersion() {
		return 1;
	}
	
	@Override
	public String serialize(int level, DisplayMode mode) {
		Map<String,String> data = new HashMap<String,String>();

		addExtras(data, level, mode);
		writeValueDiff(data, "FntGrpID", fontGroupId, DEFAULT.getFontGroupId());
		// categories is compared as raw bits and read straight from DEFAULT, because the getter
		// returns an EnumSet.
		writeValueDiff(data, "Mode", categories, DEFAULT.categories);
		writeValueDiff(data, "Over", sortOrder, DEFAULT.getSortOrder());
		writeValueDiff(data, "PicA", picA,DEFAULT.isPicA());
		writeValueDiff(data, "RandA", randA, DEFAULT.isRandA());
		writeValueDiff(data, "Position", position, DEFAULT.getPosition().value);
		writeValueDiff(data, "Descr", ParamsParser.escape(description), DEFAULT.getDescription());
		writeValueDiff(data, "RTL", rtl, DEFAULT.isRtl());
		
		return ParamsParser.serializeVersion(getVersion(), data, level);
	}
	
	@Override
	protected void load(String data) {
		int version = getCodec().parseGeneration(data);
		
		setLevel(version);
		// Newer data is skipped after its level is recorded.
		if (getVersion() < version)
			return;
		
		Map<String,String> params = getCodec().parseParams(data);
		switch(version) {
		case 1 :
			fontGroupId =  readValue(params, "FntGrpID", DEFAULT.getFontGroupId(), Integer.class);
			categories = readValue(params, "Mode", DEFAULT.categories, Integer.class);
			sortOrder = readValue(params, "Over", DEFAULT.getSortOrder(), AudioMode.class);
			randA = readValue(params, "RandA", DEFAULT.isRandA(), Boolean.class);
			picA = readValue(params, "PicA", DEFAULT.isPicA(), Boolean.class);
			position = readValue(params, "Position", DEFAULT.getPosition(), Position.class);
			// The fallback value also passes through unescape.
			description = ParamsParser.unescape(readValue(params, "Descr", DEFAULT.getDescription(), String.class));
			rtl = readValue(params, "RTL", DEFAULT.isRtl(), Boolean.class);
			break;
		}
	}
	
	@Override
	protected ParamsParser getCodec() {
		return FORMAT;
	}
	
	void copyFrom(TextSettings source, boolean info) {
	    if (source == null)
	        return;
		fontGroupId = source.getFontGroupId();
		// The bits are copied directly rather than through getCategories.
		categories = source.categories;
		sortOrder = source.getSortOrder();
		picA = source.isPicA();
		randA = source.isRandA();
		position = source.getPosition();
		description = source.getDescription();
		rtl = source.isRtl();
		if (info)
		    notifyChanged();
	}
	
	public int getFontGroupId() { 
		return fontGroupId;
	}
	
	public EnumSet<MediaType> getCategories() {
		return MediaType.fromBits(categories);
	}
	
	public AudioMode getSortOrder() {
		return sortOrder;
	}
	
	public boolean isPicA() {
		return picA;
	}
	
	public boolean isRandA() {
		return randA;
	}
	
	public Position getPosition() {
		return position;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean isRtl() {
		return rtl;
	}
	
	@Override
	protected void reset() {
		// Restores every field except displayMode from DEFAULT, without notifying listeners.
		copyFrom(DEFAULT, false);
	}	
}
