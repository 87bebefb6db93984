/*
 * Base class for serializable settings: subclasses supply load, reset, serialize and a codec, and
 * this class handles the listener, initialization, the version level and key/value writing.
 * attachNamed sets the listener and turns notification off while it initializes, so construction
 * never reaches the listener. writeValue and writeValueDiff turn values into strings. Enums become
 * their ordinal, or an int field chosen through the Options annotation.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.Options;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.ValueSetter;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class Setting {
	/**
	 * Private and never assigned here, so it stays true. If it were false, putValue would write
	 * every value, even one equal to its default.
	 */
	private static boolean enabled = true;
	/**
	 * The generation last parsed by load, or 1 if load never ran.
	 */
	private int level = 1;
	private boolean notifying = true;
	private ValueSetter listener;

	// Ctor
	// ----------------------------------------------------------------------------------------------------
	protected Setting() {
	}
	
	protected static <T extends Setting> T attach(T obj, ValueSetter listener) {
		return attachNamed(obj, listener, "");
	}
	
	protected static <T extends Setting> T attachNamed(T obj, ValueSetter listener, String data) {
		Setting setting = obj;
		setting.setListener(listener);
		// Notification is off during initialize, so any notifyChanged called from reset or load
		// does not reach the listener.
		setting.notifying = false;
		setting.initialize(data);
		setting.notifying = true;
		return obj;
	}

	// Settings state
	// ----------------------------------------------------------------------------------------------------
	public static boolean isEnabled() {
		return enabled;
	}

	public boolean isNotifying() {
		return notifying;
	}

	// Public Methods
	// ----------------------------------------------------------------------------------------------------
	public void setLevel(int level) {
		this.level = level;
	}

	// Protected Methods
	// ----------------------------------------------------------------------------------------------------
	protected void initialize(String data) {
		// Null or empty data resets to defaults; any other string is parsed by load.
		if (data == null || data.isEmpty()) {
			reset();
		} else
			load(data);
	}

	// Abstract Methods
	// ----------------------------------------------------------------------------------------------------
	public abstract String serialize(int startOffset, DisplayMode mode);

	protected abstract void load(String value);

	protected abstract void reset();

	protected abstract ParamsParser getCodec();

	// ----------------------------------------------------------------------------------------------------

	public int getLevel() {
		return level;
	}

	public ValueSetter getListener() {
		return listener;
	}

	protected <T> T readValue(Map<String, String> pairs, String key, T defaultV, Class<T> clazz) {
		if (pairs == null)
			throw new NullPointerException("pairs");

		// A present key is parsed into clazz by ValueParser; an absent key gives defaultV.
		return pairs.containsKey(key) ? ValueParser.parse(pairs.get(key), clazz) : defaultV;
	}

	protected void addExtras(Map<String, String> pairs, int startOffset, DisplayMode mode) {
	}

	protected <T> void writeValue(Map<String, String> pairs, String key, T value) {
		// The default is null, and a non-null value never equals null, so writeValue always writes
		// the key.
		putValue(pairs, key, value, null, true);
	}

	private <T> void putValue(Map<String, String> pairs, String key, T value, T defaultV, boolean compare) {
		// A key is skipped only when enabled is true and the value equals its default. Example:
		// writeValueDiff of speed 0 against a default of 0 writes nothing.
		if (!isEnabled() || !compare || !value.equals(defaultV)) {
			String valueStr;
			Class<?> cls = value.getClass();
			if (cls.isEnum()) {
				// With no Options annotation the enum's ordinal is written. With it, the public
				// int field "value" is read when cacheable() is true and "flag" otherwise, and a
				// missing or unreadable field throws IllegalArgumentException.
				Options options = cls.getAnnotation(Options.class);
				if (options == null)
					valueStr = Integer.toString(((Enum<?>) value).ordinal());
				else {
					try {
						Field field = options.cacheable() ? cls.getField("value") : cls.getField("flag");
						int iValue = field.getInt(value);
						valueStr = String.valueOf(iValue);
					} catch (Exception e) {
						throw new IllegalArgumentException("Parameters - setValue");
					}
				}
			} else
				valueStr = value.toString();

			pairs.put(key, valueStr);
		}
	}

	protected <T> void writeValueDiff(Map<String, String> pairs, String key, T value, T defaultV) {
		putValue(pairs, key, value, defaultV, true);
	}

	public void setListener(ValueSetter listener) {
		this.listener = listener;
	}

	protected void notifyListener(Defaults flags) {
		// The listener is called only when one is set and notification is on.
		if (listener != null && isNotifying())
			listener.apply(this, flags);
	}

	protected void notifyChanged() {
		notifyListener(Defaults.DEFAULT);
	}
}
