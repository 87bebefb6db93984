/*
 * Playback record that keeps one parsed value, an ExpandStateParams under the Params key, in an
 * EnumCache filled from its stored text. applyParams reads generations up to getParamsVersion and,
 * unlike the course and file items, leaves the raw text in place, so getText can fall back to it.
 * getText rebuilds the text only when the store is loaded and Params was read, and addExtras lets
 * subclasses add keys before Params is written. Cloning is delegated to the abstract copyInstance.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.ExpandStateParams;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.LabelFormatter;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamsItem extends PlaybackItem implements Identified, ValueSetter, Cloneable {
	private final EnumCache<ParamsField> fieldStore;
	private ProgressRecord paramsCache;
	protected ParamsItem(int kinds) {
		super(kinds);
		fieldStore = new EnumCache<ParamsField>(ParamsField.class, new Initializer<ParamsField>() {
			@Override
			public void init(SlotTable slots) {
				applyParams(slots);
			}
		});
	}
	
	protected ParamsItem(PlaybackItem src) {
		super(src);
		fieldStore = new EnumCache<ParamsField>(ParamsField.class, new Initializer<ParamsField>() {
			@Override
			public void init(SlotTable slots) {
				applyParams(slots);
			}
		});
	}
	
	//---------------------------------------------------------------------

	private void applyParams(SlotTable slots) {
		int gen = ParamsParser.defaultInstance.parseGeneration(getRawText());
		setVersion(gen);
		// With getParamsVersion at 1, generation 2 is skipped and the Params slot stays unset, so
		// getText keeps returning the stored text; generation 0 throws.
		if (gen<=getParamsVersion()) {
			switch (gen) {
				case 1: {
					Map params = ParamsParser.defaultInstance.parseParams(getRawText());
					readParams(params, slots);
					break;
				}
				default:
					throw new IllegalArgumentException("parameters version");
			}
		}
	}	
	
	/**
	 * Highest params generation applyParams reads; getText also writes it into the header.
	 */
	public int getParamsVersion() {
		return 1;
	}

	protected <T> T getField(ParamsField key) {
		return fieldStore.get(key);
	}
	
	@Override
	public final String getText(DisplayMode displayMode) {
		return getText(1, displayMode);
	}
	
	/**
	 * The raw text is returned until the fields are loaded, or when its generation was not read.
	 */
	public final String getText(int version, DisplayMode displayMode) {
		// The || short-circuits, so getParams is not called while the store is not loaded.
		if (!isEnabled() || getParams() == null)
			return getRawText();
		// The header carries getParamsVersion, not the version argument.
		return ParamsParser.defaultInstance.serialize(getParamsVersion(), writeParams(version, displayMode));
	}
	
	//---------------------------------------------------------------------
	
	public void copyFrom(PlaybackItem src) {
		// The position is copied before the rest is handed to the superclass copyFields.
		setPosition(src.getPosition());
		super.copyFields(src);
	}
	
	@Override
	public void apply(Object key, Defaults defaults) {}
	
	@Override
	protected void onTextChanged() {
		// Dropping the loaded fields makes the next read parse the current text again.
		fieldStore.clear();
	}
	
	@Override
	public void setProgressData(String s) {
		super.setProgressData(s);
		paramsCache = null;
	}
	
	//---------------------------------------------------------------------
	
	protected void addExtras(Map<String, String> params, int version, DisplayMode displayMode) {
	}
	
	protected Map<String, String> writeParams(int version, DisplayMode displayMode) {
		Map<String, String> params = new HashMap<String, String>();
		addExtras(params, version, displayMode);

		// getText calls this only when getParams() has a value.
		params.put("Params", getParams().serialize(version+1, displayMode));
		return params;
	}
	
	protected void readParams(Map params, SlotTable slots) {
		String p;
		// A missing key is read as an empty string, so every generation-1 parse leaves the Params
		// slot set.
		if (params.containsKey("Params"))
			p = (String)params.get("Params");
		else
			p = "";

		slots.setValue(ParamsField.Params, ExpandStateParams.create(this, p));
	}
	
	//---------------------------------------------------------------------
	
	@Override 
	public Object clone() {
		// Public clone returns copyInstance's result, so each subclass decides how its copies are
		// built.
		return cloneItem();
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}
	
	protected abstract ParamsItem copyInstance();
	
	public ParamsItem cloneItem() {
		return copyInstance();
	}
	
	public LabelFormatter getParams() {
		// A stored value that is not a LabelFormatter fails the cast with ClassCastException.
		return (LabelFormatter)getField(ParamsField.Params);
	}
	
	protected Boolean isEnabled() {
		return fieldStore.isLoaded();
	}
}
