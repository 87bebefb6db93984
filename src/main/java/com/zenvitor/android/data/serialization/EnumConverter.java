/*
 * Converts a decimal index string into a constant of the given enum type.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.Options;

import java.lang.reflect.Method;

final class EnumConverter implements Converter {
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, String value) {
		// Non-integer text throws NumberFormatException here, before any lookup happens.
		int ix = Integer.parseInt(value);
		
		// Without an Options annotation, the index is used as an ordinal: "2" gives the third
		// constant, and an index out of range throws ArrayIndexOutOfBoundsException.
		T res = null;
		Options opts = type.getAnnotation(Options.class);
		if (opts != null) {
		    // Annotated enums are resolved through their static fromInt(Integer) method. Sortable
		    // ones are rejected, and any reflection failure becomes IllegalArgumentException.
		    if (opts.sortable())
		        throw new IllegalArgumentException("Convert Enum flag");
		    try {
				Method m = type.getMethod("fromInt",  Integer.class);
		        res = (T) m.invoke(null, ix);
			} catch (Exception e) {
				throw new IllegalArgumentException("Parse enum parameter");
			}
		} else
		    res = type.getEnumConstants()[ix];

		return res;
	}
}
