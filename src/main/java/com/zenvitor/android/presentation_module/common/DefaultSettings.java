/*
 * BaseSettings with no extra keys, backed by a fresh empty Bundle.
 */
package com.zenvitor.android.presentation_module.common;

public class DefaultSettings extends BaseSettings {
    public DefaultSettings() {}
}
