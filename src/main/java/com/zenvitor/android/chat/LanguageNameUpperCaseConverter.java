package com.zenvitor.android.chat;

import com.zenvitor.android.help_classes.Converter;

final class LanguageNameUpperCaseConverter implements Converter<String, String> {
	@Override
	public String convert(String text) {
		// A null input gives an empty string, so callers never receive null.
		return text == null ? "" : text.toUpperCase();
	}
}
