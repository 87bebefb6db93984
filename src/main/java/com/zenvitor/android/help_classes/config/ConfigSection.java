/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zenvitor.android.help_classes.config;

public abstract class ConfigSection {
}
