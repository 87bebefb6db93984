/*
 * Holds the auto-flip values (used flag, speed, minimum slide time) and converts them to and from
 * a versioned key/value string through the Setting base class. The static factories attach a
 * listener and pass empty data to initialize, so a new instance takes the DEFAULT values without
 * notifying anyone. serialize writes only the keys whose values differ from DEFAULT. load reads
 * generation 1 strings and falls back to DEFAULT for any key that is absent.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.AutoFlipSettings;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class AutoFlipSetting extends Setting implements AutoFlipSettings {

	/**
	 * Shared by all instances and returned by getCodec, so load parses with these separators.
	 */
	private static final ParamsParser codec = new ParamsParser("#", "!");
	/**
	 * Baseline for the whole class: serialize omits values equal to it, load substitutes it for
	 * missing keys, and reset copies it in. It is built with the plain constructor and so has no
	 * listener.
	 */
	public static final AutoFlipSetting DEFAULT = new AutoFlipSetting(true, 0, 1000);

	private boolean used;
	private int speed;
	private int minTime;

	// Constructors
	// ----------------------------------------------------------------------------------------------------
	public AutoFlipSetting() {
	}

	public AutoFlipSetting(boolean used, int speed, int minTime) {
		this.used = used;
		this.speed = speed;
		this.minTime = minTime;
	}

	public static AutoFlipSetting create(ValueSetter listener) {
		return AutoFlipSetting.createNamed(listener, "");
	}

	public static AutoFlipSetting createNamed(ValueSetter listener, String name) {
		AutoFlipSetting a = new AutoFlipSetting();
		return attachNamed(a, listener, name);
	}

	@Override
	public String serialize(int startOffset, DisplayMode mode) {
		Map<String, String> pairs = new HashMap<String, String>();
		// addExtras does nothing in Setting, so by default only the diff keys below are written.
		addExtras(pairs, startOffset, mode);
		writeValueDiff(pairs, "IsUsed", used, DEFAULT.isUsed());
		writeValueDiff(pairs, "Speed", speed, DEFAULT.getSpeed());
		writeValueDiff(pairs, "MinTime", minTime, DEFAULT.getSlideMinTime());
		// The version written is getMaxLevel, which is 1, and that is the only generation load
		// reads back.
		return ParamsParser.serializeVersion(getMaxLevel(), pairs, startOffset);
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void copyFrom(AutoFlipSettings afios) {
		setUsed(afios.isUsed());
		setSpeed(afios.getSpeed());
		setSlideMinTime(afios.getSlideMinTime());
	}

	/**
	 * Assigns the fields directly rather than through the setters, so the listener is told once,
	 * after all three values have changed, and only when refresh is true. A null source leaves
	 * everything unchanged.
	 */
	void copyFromAndRefresh(AutoFlipSettings afios, boolean refresh) {
		if (afios != null) {
			this.used = afios.isUsed();
			this.speed = afios.getSpeed();
			this.minTime = afios.getSlideMinTime();
			if (refresh)
				notifyChanged();
		}
	}

	// Overrides Methods
	// ----------------------------------------------------------------------------------------------------

	@Override
	protected void load(String value) {
		int gen = getCodec().parseGeneration(value);
		setLevel(gen);
		// The level is recorded before this check, so a string from a newer generation still sets
		// the level but leaves the fields untouched.
		if (getMaxLevel() < gen)
			return;

		Map<String, String> pairs = getCodec().parseParams(value);
		switch (gen) {
		case 1:
			// A missing key takes the DEFAULT value, not the current one.
			this.used = readValue(pairs, "IsUsed", DEFAULT.isUsed(), Boolean.class);
			this.speed = readValue(pairs, "Speed", DEFAULT.getSpeed(), Integer.class);
			this.minTime = readValue(pairs, "MinTime", DEFAULT.getSlideMinTime(), Integer.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void setUsed(boolean used) {
		this.used = used;
	}

	@Override
	public boolean isUsed() {
		return used;
	}

	@Override
	protected ParamsParser getCodec() {
		return codec;
	}

	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public void setSlideMinTime(int time) {
		this.minTime = time;
	}

	@Override
	public int getSlideMinTime() {
		return minTime;
	}

	@Override
	public int getSlideCount() {
		// Example: speed 3 gives (0.6 - 0.2) * 1000 = 400, speed 1 gives 0, and speed 0 (the
		// DEFAULT) gives -200.
		return (int) ((getSpeed() * 0.2f - 0.2f) * 1000);
	}

	public int getMaxLevel() {
		return 1;
	}

	@Override
	protected void reset() {
		// refresh is false, so a reset during attachNamed or a later reset does not call the
		// listener.
		copyFromAndRefresh(DEFAULT, false);
	}
}
