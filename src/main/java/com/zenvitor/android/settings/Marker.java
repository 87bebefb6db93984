/*
 * Declares no methods; AppSettings extends it, so it only tags types.
 */
package com.zenvitor.android.settings;

public interface Marker {
}
