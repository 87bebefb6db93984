/*
 * Builds a TextFormatter from a ValueSetter and a prefix string.
 */
package com.zenvitor.android.settings;

public interface ValueFormatterFactory {
	public TextFormatter create(ValueSetter setter, String prefix);
}
