package com.zenvitor.android.chat;

/**
 * Converts one type into another
 * @param <T> input type
 * @param <V> output type
 */
public interface Converter<T, V> {
	/**
	 * One-way conversion; no reverse mapping is declared.
	 */
	V convert(T obj);
}
