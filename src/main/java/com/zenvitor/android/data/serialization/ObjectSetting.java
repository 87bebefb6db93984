/*
 * Stores either a group reference (play mode, custom type, id) or a single value, and serializes
 * each kind differently. Any type other than SPECIFIC counts as a group. A group serializes as
 * "Grp" followed by a versioned key/value block, and load strips that prefix to read the
 * generation 1 keys. Otherwise the value is written directly, and load rebuilds an Integer or a
 * FontParams according to the valueClass given to createTyped.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.PlayMode;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class ObjectSetting<T> extends Setting implements Cloneable {

	private static final ParamsParser codec = new ParamsParser("$", "^");
	private PlayMode type;
	private int custType;
	private int id;
	private T value;
	private Class<T> valueClass;

	// Constructors
	// ----------------------------------------------------------------------------------------------------
	private ObjectSetting() {
	}

	public static <V> ObjectSetting<V> create(ValueSetter listener, PlayMode type, int custType, int id, V value) {
		// attachNamed with empty data runs reset first; the fields assigned below then replace
		// reset's CUSTOM, 0, -1 and null.
		ObjectSetting<V> s = attachNamed(new ObjectSetting<V>(), listener, "");
		s.type = type;
		s.custType = custType;
		s.id = id;
		s.value = value;
		return s;
	}

	public static <V> ObjectSetting<V> createSpecific(ValueSetter listener, V value) {
		// attach runs reset first, so custType stays 0 and id stays -1; only type and value are
		// replaced.
		ObjectSetting<V> s = attach(new ObjectSetting<V>(), listener);
		s.type = PlayMode.SPECIFIC;
		s.value = value;
		return s;
	}

	/**
	 * valueClass is set before attachNamed because a non-empty name is passed to load, which needs
	 * valueClass. With a null or empty name, reset runs instead and sets type to CUSTOM.
	 */
	public static <V> ObjectSetting<V> createTyped(ValueSetter listener, String name, Class<V> clazz) {
		ObjectSetting<V> s = new ObjectSetting<V>();
		s.type = PlayMode.SPECIFIC;
		s.valueClass = clazz;
		return attachNamed(s, listener, name);
	}

	// Public Methods
	// ----------------------------------------------------------------------------------------------------
	public T getValue() {
		return value;
	}

	// Override Methods
	// ----------------------------------------------------------------------------------------------------
	@Override
	public String serialize(int startOffset, DisplayMode mode) {
		String res = "";
		// A non-group instance with a null value serializes to the empty string.
		if (isGroup()) {
			Map<String, String> pairs = new HashMap<String, String>();
			writeValue(pairs, "Id", getId());
			writeValue(pairs, "Type", getType());
			writeValue(pairs, "CustType", getCustType());
			res = "Grp" + ParamsParser.serializeVersion(getMaxLevel(), pairs, startOffset);
		} else if (value != null) {
			// A Setting value is serialized one offset deeper through its own serialize; any other
			// value uses its string form.
			if (value.getClass().isPrimitive())
				res = String.valueOf(value);
			else if (value instanceof Setting)
				res = ((Setting) value).serialize(startOffset + 1, mode);
			else
				res = value.toString();
		}

		return res;
	}

	void copyFrom(ObjectSetting<T> source) {
		copyFromAndRefresh(source, true);
	}

	/**
	 * The value reference is shared with the source rather than copied, and valueClass is not
	 * copied.
	 */
	void copyFromAndRefresh(ObjectSetting<T> source, boolean refresh) {
		if (source != null) {
			this.type = source.type;
			this.custType = source.custType;
			this.id = source.id;
			this.value = source.value;
			if (refresh)
				notifyChanged();
		}
	}

	@Override
	protected void load(String value) {
		boolean isSimple = true;
		// If parsing throws, the exception is swallowed and isSimple stays true, so the whole
		// string, "Grp" included, goes to the simple path below.
		if (value.startsWith("Grp")) {
			String vg = value.substring(3);
			int generation = getCodec().parseGeneration(vg);
			setLevel(generation);
			try {
				// A newer generation records the level and leaves the fields unchanged, but
				// isSimple still becomes false.
				if (generation <= getMaxLevel()) {
					Map<String, String> pairs = getCodec().parseParams(vg);
					switch (generation) {
					case 1:
						// The defaults for missing keys are RANDOM, 0 and -1.
						type = readValue(pairs, "Type", PlayMode.RANDOM, PlayMode.class);
						custType = readValue(pairs, "CustType", 0, Integer.class);
						id = readValue(pairs, "Id", -1, Integer.class);
						break;
					default:
						break;
					}
				}
				isSimple = false;
			} catch (Exception e) {
			}
		}
		if (isSimple) {
			// A non-numeric string makes the Integer constructor throw NumberFormatException. Any
			// other valueClass, including null, leaves value unchanged.
			if (valueClass == Integer.class) {
				this.value = (T) new Integer(value);
			} else if (valueClass == FontParams.class) {
				this.value = (T) FontParams.create(getListener(), value);
			}
		}
	}

	@Override
	protected ParamsParser getCodec() {
		return codec;
	}

	// Public Methods
	// ----------------------------------------------------------------------------------------------------
	public boolean isGroup() {
		// reset sets type to CUSTOM, so a freshly reset instance counts as a group.
		return this.type != PlayMode.SPECIFIC;
	}

	public PlayMode getType() {
		return type;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	public int getCustType() {
		// Outside CUSTOM this returns 0, and that 0 is what serialize writes.
		if (type != PlayMode.CUSTOM)
			return 0;

		return custType;
	}

	public int getId() {
		return id;
	}

	public int getMaxLevel() {
		return 1;
	}

	@Override
	protected void reset() {
		this.type = PlayMode.CUSTOM;
		this.custType = 0;
		this.id = -1;
		this.value = null;
	}

	/**
	 * Object.clone gives a shallow copy, so value and valueClass are shared with the original. If
	 * clone throws, the result is null.
	 */
	public ObjectSetting<T> copy() {
		ObjectSetting<T> newObj = null;
		try {
			newObj = (ObjectSetting<T>) super.clone();
		} catch (Exception e) {
		}
		return newObj;
	}
}
