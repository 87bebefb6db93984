/*
 * Holds the in-memory language and country lists in static fields and answers lookups from them.
 * The fetch methods either answer from memory or start a loader. The loader's observer forwarder
 * replaces the matching static list before passing the result on, so lookups only see new data
 * after that callback has run.
 */
package com.zenvitor.android.help_classes.tasks;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.ServerInfo;

/**
 * Central point to collect application level data such as language and country
 * data sets.
 */
public class DataRepository {
    public static final DataObserver NO_OP_OBSERVER = new NoOpDataObserver();
    /**
     * Both lists start empty with no PortraitCache; bitmap lookups return null until a loaded list
     * replaces them.
     */
    static LanguageList languageList = new LanguageList();
    static CountryList countryList = new CountryList();


    public static void fetchAllLists(DataListener listener, boolean bForceRemote, String locale) {
        // The flag maps to FORCE_REMOTE or FORCE_LOCAL, never DEFAULT, so both lists always go
        // through their loaders.
        fetchLanguages(listener, bForceRemote ? LoadMode.FORCE_REMOTE : LoadMode.FORCE_LOCAL);
        fetchCountries(listener, bForceRemote ? LoadMode.FORCE_REMOTE : LoadMode.FORCE_LOCAL, locale);
    }

    public static void fetchLanguages(DataObserver listener, LoadMode mode) {
        // Only DEFAULT with a non-empty list answers synchronously, with a copy of the list.
        if (mode == LoadMode.DEFAULT && !languageList.isEmpty()){
            listener.onLanguagesUpdated(languageList.toList());
        } else {
            new LanguageLoader().loadLanguages(new LanguageObserverForwarder(listener), mode);
        }
    }
    public static void fetchCountries(DataObserver listener, LoadMode mode, String locale) {
        if (mode == LoadMode.DEFAULT && !countryList.isEmpty()){
            listener.onCountriesUpdated(countryList.toList());
        } else {
            new CountryLoader(locale).loadCountries(new CountryObserverForwarder(listener), mode);
        }
    }

    public static boolean hasCachedData() {
        return !languageList.isEmpty() && !countryList.isEmpty();
    }

    public static BitmapDrawable getLanguageBitmap(String key, DrawableCallback cb) {
        return languageList.getBitmapByKey(key, cb);
    }

    public static BitmapDrawable getCountryBitmap(String key, DrawableCallback cb) {
        return countryList.getBitmapByKey(key, cb);
    }

    public static ServerConfig getLanguage(String key) {
        return languageList.getItem(key);
    }

    public static ServerInfo getCountry(String key) {
        return countryList.getItem(key);
    }

    /**
     * Returns the list object current at call time; a later replacement by a forwarder is not seen
     * through the returned value.
     */
    public static Iterable<ServerConfig> languages() {
        return DataRepository.languageList;
    }

    public static Iterable<ServerInfo> countries() {
        return DataRepository.countryList;
    }
}
