/*
 * Turns one map value into text for ParamsParser.formatWith entries.
 */
package com.zenvitor.android.model;

public interface ValueFormatter<T> {
	String format(T value);
}
