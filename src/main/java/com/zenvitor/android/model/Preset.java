/*
 * Override-settings preset whose reset stores the PRESET_PROFILE ordinal as its score. newInstance
 * builds a fresh prepared preset and copies this one into it.
 */
package com.zenvitor.android.model;

public class Preset extends OverrideSettings {

	protected Preset() {}
	
	public Preset(BaseScoredItem source) {
		super(source);
	}
	
	public static Preset create() {
		Preset n = new Preset();
		return prepare(n);
	}
	
	@Override
	protected CompoundItem newInstance() {
		Preset p = create();
		p.copyFrom(this);
		return p;
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		setScore(PresetMode.PRESET_PROFILE.ordinal());
	}
	
}
