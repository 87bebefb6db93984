/*
 * Connects the settings cache to AbstractSettings.loadParams, which fills the slot table from raw
 * text.
 */
package com.zenvitor.android.model;

class SettingsLoader implements Initializer<SettingsField> {
	final AbstractSettings owner;

	SettingsLoader(AbstractSettings entity) {
		owner = entity;
	}

	@Override
	public void init(SlotTable table) {
		owner.loadParams(table);
	}
}
