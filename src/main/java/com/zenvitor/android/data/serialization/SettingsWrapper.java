/*
 * Base class for wrappers that resolve a named AppSettings from an OverrideSettings. Subclasses
 * pass a property name to lookup and forward the call to the object it returns.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.settings.AppSettings;

public abstract class SettingsWrapper {
	private final OverrideSettings settings;
	/**
	 * Always AppSettings.class, passed to resolve on each lookup.
	 */
	final Class<AppSettings> targetClass;
	
	protected SettingsWrapper(OverrideSettings settings) {
		this.settings = settings;
		targetClass = AppSettings.class;
	}
	
	protected AppSettings lookup(String name) {
		return getSettings().resolve(targetClass, name);
	}

	OverrideSettings getSettings() {
		return settings;
	}
}
