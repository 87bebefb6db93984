/*
 * Converts text to its first character, and empty text throws StringIndexOutOfBoundsException.
 */
package com.zenvitor.android.data.serialization;

final class CharacterConverter implements Converter {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, String value) {
	    return (T) Character.valueOf(value.charAt(0));
	}
}
