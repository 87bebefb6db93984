/*
 * A ValueSetter that also reports a name string through getName.
 */
package com.zenvitor.android.settings;

public interface NamedValue extends ValueSetter {
    public String getName();
}
