/*
 * Looks up a converter by target class and uses it to turn text into a typed value, with every
 * enum class sharing the single Enum entry.
 */
package com.zenvitor.android.data.serialization;

import java.util.HashMap;
import java.util.Map;

public class ValueParser {
	
	/**
	 * Filled once in the static block and only read after that.
	 */
	private static Map<Class<?>, Converter> converters = new HashMap<Class<?>, Converter>();
	
	static {
		converters.put(Integer.class, new IntegerConverter());
		converters.put(Double.class, new DoubleConverter());
		converters.put(Boolean.class, new BooleanConverter());
		converters.put(Character.class, new CharacterConverter());
		converters.put(String.class, new StringConverter());
		converters.put(Enum.class, new EnumConverter());
	}
	
	public static <T> T parse(String value, Class<T> type) {
		Class<?> search_key = type.isEnum() ? Enum.class : type;
		// Types without a converter, such as Long or the primitive int.class, throw
		// IllegalArgumentException.
		if (!converters.containsKey(search_key))
			throw new IllegalArgumentException();
		
	    Converter converter = converters.get(search_key);
        // The real type, not the lookup key, is passed on, so EnumConverter can read the enum's
        // constants and annotation.
        return converter.convert(type,value);
	}
}
