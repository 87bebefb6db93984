/*
 * Single SharedPreferences change listener that forwards each change to the PreferenceListener
 * stored under the changed key; keys with no stored listener are ignored.
 */
package com.zenvitor.android.servers.web.sync;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceDispatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * volatile, together with the second null check under lock, makes the lazy creation in
     * getInstance yield one instance across threads.
     */
    private static volatile PreferenceDispatcher instance;
    private static final Object lock = new Object();
    private final Map<String, PreferenceListener> listeners = new HashMap<>();

    public static PreferenceDispatcher getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new PreferenceDispatcher();
                }
            }
        }

        return instance;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        PreferenceListener listener = this.listeners.get(key);
        if (listener != null) {
            listener.onPreferenceChanged(preferences, key);
        }

    }
}
