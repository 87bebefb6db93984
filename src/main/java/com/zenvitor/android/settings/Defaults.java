/*
 * Empty class with one shared static DEFAULT instance; ValueSetter.apply takes a Defaults
 * argument.
 */
package com.zenvitor.android.settings;

public class Defaults {
    public static Defaults DEFAULT = new Defaults();
}
