/*
 * Converts text to a Boolean, where only "true" in any letter case gives true.
 */
package com.zenvitor.android.data.serialization;

final class BooleanConverter implements Converter {
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, String value) {
	    return (T) Boolean.valueOf(value);
	}
}
