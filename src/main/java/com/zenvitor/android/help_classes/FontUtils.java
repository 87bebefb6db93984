/*
 * Converts point sizes to pixels and loads the app's bundled font assets by FontType, caching each
 * loaded typeface in a static map that is created on first use.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Typeface;

import com.zenvitor.android.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static final Map<String, FontType> fontsByName;
    static {
        fontsByName = new HashMap<String, FontType>();
        fontsByName.put("RobotoLight", FontType.ROBOTO_LIGHT);
        fontsByName.put("RobotoRegular", FontType.ROBOTO_REGULAR);
        fontsByName.put("RobotoMedium", FontType.ROBOTO_MEDIUM);
    }

    public static int pointsToPixels(float points) {
        // Worked example: 12 points at 480 dpi gives 1.333333 × 12 × 480 / 72 ≈ 106.67, which the
        // int cast truncates to 106.
        return (int)( (1.333333f * points * DeviceInfo.getDensityDpi()) / 72f );
    }

    private static Map<FontType, Typeface> typefaceCache;

    public static Typeface getTypeface(FontType fontType) {
        if (typefaceCache == null)
            typefaceCache = new HashMap<FontType, Typeface>();

        Typeface tf;
        if (!typefaceCache.containsKey(fontType))
            try {
                tf = Typeface.createFromAsset(AppUtils.getContext().getAssets(), fontType.getAssetPath());
                typefaceCache.put(fontType, tf);
            }catch (Exception e) {
                // A failed asset load returns the default typeface without caching it, so the next
                // call for the same type tries the asset again.
                tf = Typeface.DEFAULT;
                return tf;
            }

        return typefaceCache.get(fontType);
    }

    public static FontType resolveFontFace(String faceName, FontType defType) {
        // Any name other than the three registered keys, null included, resolves to defType.
        FontType ft = fontsByName.get(faceName);
        return ft != null ? ft : defType;
    }
}
