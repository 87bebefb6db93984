/*
 * Returns the text unchanged and ignores the requested type.
 */
package com.zenvitor.android.data.serialization;

final class StringConverter implements Converter {
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, String value) {
	    return (T) value;
	}
}
