/*
 * Upper-cases a string in the default locale and turns null into an empty string.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.help_classes.Converter;

final class UpperCaseConverter implements Converter<String, String> {
	@Override
	public String convert(String input) {
		return input == null ? "" : input.toUpperCase();
	}
}
