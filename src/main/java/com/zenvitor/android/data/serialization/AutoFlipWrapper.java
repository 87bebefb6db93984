/*
 * Implements AutoFlipSettings by forwarding each property to the AppSettings that OverrideSettings
 * resolves for that property's name. Different properties can therefore come from different
 * resolved objects. getSlideCount is computed here from the forwarded speed.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.settings.AutoFlipSettings;

public class AutoFlipWrapper extends SettingsWrapper implements AutoFlipSettings {
	public AutoFlipWrapper(OverrideSettings settings) {
		super(settings);
	}
	
	/**
	 * The name is resolved again on every call, and no result is cached.
	 */
	private AutoFlipSettings select(String name) {
		return lookup(name).getAutoFlipSettings();
	}

	@Override
	public void setSpeed(int speed) {
		select("AFSpeed").setSpeed(speed);
	}

	@Override
	public void copyFrom(AutoFlipSettings afios) {
		// Each value goes through this wrapper's setter, so it lands on the object resolved for
		// its own key.
		setUsed(afios.isUsed());
		setSpeed(afios.getSpeed());
		setSlideMinTime(afios.getSlideMinTime());
	}

	@Override
	public void setUsed(boolean used) {
		select("AFIsUsed").setUsed(used);
	}

	@Override
	public boolean isUsed() {
		return select("AFIsUsed").isUsed();
	}

	@Override
	public int getSpeed() {
		return select("AFSpeed").getSpeed();
	}

	@Override
	public void setSlideMinTime(int time) {
		select("AFSlideMinTime").setSlideMinTime(time);		
	}

	@Override
	public int getSlideMinTime() {
		return select("AFSlideMinTime").getSlideMinTime();
	}

	@Override
	public int getSlideCount() {
		// Same formula as AutoFlipSetting: speed 3 gives 400.
		return (int) ((getSpeed() * 0.2f - 0.2f) * 1000);
	}
}
