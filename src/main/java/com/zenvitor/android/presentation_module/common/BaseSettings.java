/*
 * Typed wrapper over an Android Bundle that stores settings under string keys such as "pid" and
 * "locale". Subclasses add their own keys through the protected put and get helpers. getLanguage
 * and getProfileId load the profile lazily through loadProfile. That lookup finds a proxy preset
 * row by the stored pid, then the preset by the proxy's level and count.
 */
package com.zenvitor.android.presentation_module.common;

import android.os.Bundle;

import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.settings.AppSettings;

public abstract class BaseSettings {
    private final String localeKey = "locale";
    private final Bundle bundle;
    private Integer profileId;
    private AppSettings language;

    protected BaseSettings() {
        this(new Bundle());
    }

    protected BaseSettings(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The lookup runs at most once because profileId is set to -1 before querying, so later calls
     * skip the database even on a miss. Example: pid 7 with no proxy row leaves profileId -1 and
     * language null for good. A proxy with level 3 but no matching preset gives profileId 3 and
     * language null.
     */
    private void loadProfile() {
        if (language == null && profileId == null) {
            profileId = -1;
            ExtendedItem proxy = new ProxyPresetDao().findById(getPid());
            if (proxy != null) {
                profileId = proxy.level;
                AbstractSettings presetSettings = new PresetDao().findPreset(proxy.level, proxy.count);
                // A preset that is a different AbstractSettings subclass throws ClassCastException
                // here.
                language = presetSettings == null ? null : (AppSettings) presetSettings;
            }
        }
    }

    protected String getString(String name) {
        return bundle.getString(name);
    }

    protected void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    protected void putBoolean(String key, Boolean value) {
        bundle.putBoolean(key, value);
    }

    protected void putString(String key, String value) {
        bundle.putString(key, value);
    }

    /**
     * Bundle.getInt yields 0 for an absent key, so getPid returns 0 until setPid is called.
     */
    protected int getInt(String key) {
        return bundle.getInt(key);
    }

    protected int getIntWithDefault(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public void setPid(int value) {
        putInt("pid", value);
    }

    protected boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public AppSettings getLanguage() {
        loadProfile();
        return language;
    }

    public void setLocale(String locale) {
        putString(localeKey, locale);
    }

    public int getProfileId() {
        loadProfile();
        // loadProfile always leaves profileId non-null, so this unboxing cannot throw.
        return profileId;
    }

    public int getPid() {
        return getInt("pid");
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getLocale() {
        return getString(localeKey);
    }
}
