/*
 * Converts text to a Double, and malformed text throws NumberFormatException.
 */
package com.zenvitor.android.data.serialization;

final class DoubleConverter implements Converter {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, String value) {
        return (T) Double.valueOf(value);
	}
}
