/*
 * Wraps an int bit mask with named single-bit and combined constants, a value-to-instance lookup
 * that of() reuses, and bitwise tests. getPrimary, getSecondary, getTertiary and getQuaternary
 * each return the first constant of their group, in a fixed priority order, that is fully present
 * in the mask. isSetIn then compares the primary result exactly.
 */
package com.zenvitor.android.model;

import android.util.SparseArray;

import com.zenvitor.android.help_classes.AppLog;

import java.lang.reflect.Field;

public class BitFlags {
	private final static SparseArray<BitFlags> byValue = new SparseArray<BitFlags>();
	public final static BitFlags NONE = new BitFlags(0);
	public final static BitFlags FLAG_1 = new BitFlags(1);
	public final static BitFlags FLAG_2 = new BitFlags(2);
	public final static BitFlags FLAG_4 = new BitFlags(4);
	/**
	 * FLAG_2 and FLAG_4 must be declared above, since static fields initialize in text order; the
	 * merge gives 6.
	 */
	public final static BitFlags FLAG_6 = new BitFlags(BitFlags.FLAG_2.merge(BitFlags.FLAG_4));
	public final static BitFlags FLAG_5 = new BitFlags(BitFlags.FLAG_4.merge(BitFlags.FLAG_1));
	public final static BitFlags FLAG_8 = new BitFlags(1 << 3);
	public final static BitFlags FLAG_16 = new BitFlags(1 << 4);
	/**
	 * 16 | 2 | 1 = 19.
	 */
	public final static BitFlags FLAG_19 = new BitFlags(19);
	public final static BitFlags FLAG_32 = new BitFlags(1 << 5);
	public final static BitFlags FLAG_64 = new BitFlags(1 << 6);
	public final static BitFlags FLAG_128 = new BitFlags(1 << 7);
	public final static BitFlags FLAG_256 = new BitFlags(1 << 8);
	public final static BitFlags FLAG_512 = new BitFlags(1 << 9);
	public final static BitFlags FLAG_1024 = new BitFlags(1 << 10);
	public final static BitFlags FLAG_2048 = new BitFlags(1 << 11);
	public final static BitFlags FLAG_4096 = new BitFlags(1 << 12);
	public final static BitFlags FLAG_8192 = new BitFlags(1 << 13);
	public final static BitFlags FLAG_16384 = new BitFlags(1 << 14);
	public final static BitFlags FLAG_32768 = new BitFlags(1 << 15);
	public final static BitFlags FLAG_65536 = new BitFlags(1 << 16);
	public final static BitFlags FLAG_131072 = new BitFlags(1 << 17);
	public final static BitFlags FLAG_262144 = new BitFlags(1 << 18);
	public final static BitFlags FLAG_524288 = new BitFlags(1 << 19);
	public final static BitFlags FLAG_1048576 = new BitFlags(1 << 20);

	// registers the predefined constants so that of() can reuse them
	static {
		Field[] fields = BitFlags.class.getDeclaredFields();
		try {
			for (Field f : fields) {
				if (f.getType().equals(BitFlags.class)) {
					// The fields are static, so get(null) reads them; an exception stops
					// registration, and of() then builds new instances for the values not yet
					// registered.
					final BitFlags v = (BitFlags)f.get(null);
					byValue.put(v.value, v);
				}
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	public static BitFlags of(int value) {
		final BitFlags result = byValue.get(value);
		// An unregistered value produces a new instance on each call, so compare with equals or
		// valueEquals rather than ==.
		return (result == null) ? new BitFlags(value) : result;
	}

	public final int value;

	private BitFlags(int value) {
		this.value = value;
	}

	public int combine(BitFlags... values) {
		// Starts from this value and ORs in each argument; with no arguments it returns value.
		int result = value;
		for (BitFlags i : values)
			result |= i.value;
		return result;
	}

	public final BitFlags getPrimary() {
		// FLAG_6 is tested first because it contains 2 and 4: value 7 gives FLAG_6 and value 5
		// gives FLAG_4, so FLAG_5 is never returned here.
		return hasAll(FLAG_6) ? FLAG_6 : (hasAll(FLAG_4) ? FLAG_4 : (hasAll(FLAG_2) ? FLAG_2 : (hasAll(FLAG_1) ? FLAG_1 : NONE)));
	}

	public boolean hasAll(BitFlags state) {
		// Example: 7 hasAll FLAG_6 because 7 & 6 = 6; NONE is contained in every value.
		return (value & state.value) == state.value;
	}

	public BitFlags getSecondary() {
		// Priority runs 8192, then 16384, then 32768; a mask holding both 8192 and 16384 reports
		// 8192.
		return hasAll(FLAG_8192) ? FLAG_8192 : (hasAll(FLAG_16384) ? FLAG_16384 : (hasAll(FLAG_32768) ? FLAG_32768 : NONE));
	}

	public boolean valueEquals(BitFlags values) {
		return value == values.value;
	}

	public BitFlags getTertiary() {
		return hasAll(FLAG_524288) ? FLAG_524288 : (hasAll(FLAG_2048) ? FLAG_2048 : (hasAll(FLAG_4096) ? FLAG_4096 : NONE));
	}

	public int merge(BitFlags values) {
		return value | values.value;
	}

	public BitFlags getQuaternary() {
		return hasAll(FLAG_1024) ? FLAG_1024 : NONE;
	}

	public boolean isSetIn(BitFlags state) {
		// Exact match on the primary group: value 7 tested with FLAG_2 gives false, because its
		// primary is FLAG_6.
		return getPrimary().valueEquals(state);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null) return false;
		if (getClass() == o.getClass()) {
			BitFlags other = (BitFlags)o;
			result = (this.value == other.value);
		}
		return result;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
