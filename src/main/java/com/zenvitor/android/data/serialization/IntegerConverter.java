/*
 * Parses decimal text into an Integer, and bad or out-of-range text throws NumberFormatException.
 */
package com.zenvitor.android.data.serialization;

final class IntegerConverter implements Converter {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, String value) {
        return (T) Integer.valueOf(value);
	}
}
