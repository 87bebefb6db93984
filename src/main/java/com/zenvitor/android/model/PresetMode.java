/*
 * Preset modes NONE, PRESET and PRESET_PROFILE, with ordinals only.
 */
package com.zenvitor.android.model;

public enum PresetMode {
	NONE,
	PRESET,
	PRESET_PROFILE
}
