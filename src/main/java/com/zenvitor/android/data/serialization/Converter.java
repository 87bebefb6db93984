/*
 * Contract for turning a text value into an object of the requested type.
 */
package com.zenvitor.android.data.serialization;

interface Converter {
    <T> T convert(Class<T> type, String value);
}
