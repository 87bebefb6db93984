/*
 * Generic one-way conversion from a value of type T to one of type V.
 */
package com.zenvitor.android.help_classes;

public interface Converter<T, V> {
	V convert(T obj);
}
