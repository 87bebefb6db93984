/*
 * Keeps a process-wide map from font file names to typefaces loaded from the app's fonts
 * directory. The static calls go through a single instance that is created on first use. Each name
 * is loaded from disk at most once. A failed load is cached as a fallback typeface, so it is not
 * retried until clearCache empties the map.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Typeface;

import org.apache.commons.io.FilenameUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FontCache {

    private static FontCache instance;
    private HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public FontCache() {
        typefaceCache = new LinkedHashMap<String, Typeface>();
    }

    public static Typeface getTypeface(String name) {
        return getInstance().loadTypeface(name);
    }

    public static void clearCache() {
        getInstance().clear();
    }

    private Typeface loadTypeface(String name) {
        if (!typefaceCache.containsKey(name)) {
            Typeface tf = null;
            try {
                tf = Typeface.createFromFile(FilenameUtils.concat(StoragePaths.getFontsPath(), name));
            } catch (Exception e) {
                // Any load failure is logged and replaced by a normal-style "Arial" family
                // typeface, which is then cached under the requested name like a real result.
                tf = Typeface.create("Arial", Typeface.NORMAL);
                AppLog.log(e);
            }
            typefaceCache.put(name, tf);
        }
        return typefaceCache.get(name);
    }

    private static FontCache getInstance() {
        if (instance == null)
            instance = new FontCache();

        return instance;
    }

    public void clear() {
        if (typefaceCache != null)
            typefaceCache.clear();
    }

}
