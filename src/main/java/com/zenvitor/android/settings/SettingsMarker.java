/*
 * Declares no methods; ItemConfig extends it, so it only tags types.
 */
package com.zenvitor.android.settings;

public interface SettingsMarker {
}
