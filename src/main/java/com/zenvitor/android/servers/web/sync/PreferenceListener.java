/*
 * Base for per-key preference callbacks; the default onPreferenceChanged does nothing, so
 * subclasses override it.
 */
package com.zenvitor.android.servers.web.sync;

import android.content.SharedPreferences;

public abstract class PreferenceListener {
    protected void onPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
