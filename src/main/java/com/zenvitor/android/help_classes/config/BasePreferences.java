/*
 * Wraps one private-mode SharedPreferences file, opened by name in the constructor, behind typed
 * protected getters and setters for subclasses. Each single-key put opens its own editor and calls
 * apply, so the in-memory value changes at once while the disk write happens in the background.
 * Subclasses that must write several keys together take getEditor and commit or apply the editor
 * themselves.
 */
package com.zenvitor.android.help_classes.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitor.android.help_classes.AppUtils;

import java.util.Set;

public abstract class BasePreferences {

    private final SharedPreferences preferences;

    protected BasePreferences(String fileName) {
        preferences = AppUtils.getProgramController()
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    protected int getInt(String name, int defValue) {
        return preferences.getInt(name, defValue);
    }

    protected long getLong(String name, long defValue) {
        return preferences.getLong(name, defValue);
    }

    /**
     * The stored int indexes the enum's constants directly, so the stored value and the default
     * must lie between 0 and the constant count minus one; putEnum stores ordinals to keep it so.
     */
    protected <T extends Enum<T>> T getEnum(String name, Class<T> enumClass, int defValue) {
        T[] values = enumClass.getEnumConstants();
        return values[preferences.getInt(name, defValue)];
    }

    protected Set<String> getStringSet(String name, Set<String> defValue) {
        return preferences.getStringSet(name, defValue);
    }

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * strong reference for the listener to go on receiving changes.
     */
    protected void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    protected <T extends Enum<T>> void putEnum(String name, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value.ordinal());
        editor.apply();
    }

    protected String getString(String name, String defaultValue) {
        return preferences.getString(name, defaultValue);
    }

    protected boolean getBoolean(String name, boolean defValue) {
        return preferences.getBoolean(name, defValue);
    }

    protected void putString(String name, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.apply();
    }

    protected void putInt(String name, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    protected void putLong(String name, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    protected void putStringSet(String name, Set<String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(name, values);
        editor.apply();
    }

    protected void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * Once the key is removed, later reads fall back to whatever default the calling getter passes
     * in.
     */
    protected void remove(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(name);
        editor.apply();
    }
}
