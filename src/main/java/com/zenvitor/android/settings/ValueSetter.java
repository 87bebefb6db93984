/*
 * Single method applying an untyped Object value together with a Defaults argument.
 */
package com.zenvitor.android.settings;

public interface ValueSetter {
    public void apply(Object value, Defaults defaults);
}
