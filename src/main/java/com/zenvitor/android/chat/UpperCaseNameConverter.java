/*
 * Upper-cases a HelpEntry's locale string, giving an empty string when the entry or its locale is
 * null.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.help_classes.Converter;
import com.zenvitor.android.help_classes.HelpEntry;

final class UpperCaseNameConverter implements Converter<HelpEntry, String> {
	@Override
	public String convert(HelpEntry input) {
		return input == null || input.getLocale() == null ? "" : input.getLocale().toUpperCase();
	}
}
