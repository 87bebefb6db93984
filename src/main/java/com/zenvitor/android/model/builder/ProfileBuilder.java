/*
 * Chooses the OverrideSettings class from the item's score, read as a PresetMode ordinal.
 * PRESET_PROFILE gives a Preset, PRESET a plain OverrideSettings, and any other mode null.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.BaseScoredItem;
import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.model.Preset;
import com.zenvitor.android.model.PresetMode;

public class ProfileBuilder extends Builder<BaseScoredItem, OverrideSettings> {

	public OverrideSettings build(BaseScoredItem item) {
		OverrideSettings setting = null;
		PresetMode preset = PresetMode.values()[item.getScore()];
		switch (preset) {
			case PRESET_PROFILE:
				setting = new Preset(item);
				break;
			case PRESET:
				setting = new OverrideSettings(item);
				break;
		}
		return setting;
	}
}
