/*
 * Holds a font setting made of face name, font name, size and style, stored as fields of versioned
 * text against DEFAULT, a size-8 normal Arial. setFrom copies from another FontSettings; reset
 * uses it without notification and copyFrom with notification. getColor returns the size truncated
 * to an int. Both compareWith and compareTo therefore compare sizes at whole-number precision,
 * along with face name and style, but never fontName. copy and clone return a shallow Object.clone
 * of this instance.
 */
package com.zenvitor.android.data.serialization;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.FontSettings;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class FontParams extends Setting implements FontSettings, Cloneable, Comparable {
    private static final ParamsParser format = new ParamsParser("#","!");
    /**
     * Built through create with a null listener and an empty font name; DEFAULT supplies the
     * fallbacks for reset, serialize and load.
     */
    public final static FontParams DEFAULT = FontParams.create(null, "Arial", 8, Typeface.NORMAL);
    public final static FontParams DEFAULT_FONT = FontParams.create(null, "Arial", 8, Typeface.NORMAL);

    /* Methods: public */

    public static FontParams create(ValueSetter listener) {
        return create(listener, "");
    }

    public static FontParams create(ValueSetter listener, String name) {
        return attachNamed(new FontParams(), listener, name);
    }

    public static FontParams create(ValueSetter listener, String name, float size, int type) {
        return FontParams.create(listener, name, "", size, type);
    }

    /**
     * Fields are set straight on the new instance, so no change notification fires.
     */
    public static FontParams create(ValueSetter listener, String name, String fontName, float size, int type) {
        FontParams obj = FontParams.create(listener);
        obj.name = name;
        obj.fontName = fontName;
        obj.size = size;
        obj.type = type;
        return obj;
    }

    /**
     * Size starts at 8, matching DEFAULT, until load or a copy replaces it.
     */
    private FontParams() {
        size = 8;
    }

    @Override
    protected void reset() {
        setFrom(DEFAULT, false);
    }

    public int getFormatVersion() {
        return 1;
    }


    /**
     * Returns 1 for any difference in truncated size, face name or style, and 0 otherwise. It
     * never returns -1, so only zero versus non-zero carries meaning.
     */
    public int compareWith(FontParams o) {
        if (o == null)
            return 1;
        if (getColor() != o.getColor())
            return 1;
        if (!TextUtils.equals(name, o.getFaceName()))
            return 1;
        if (type != o.getStyle())
            return 1;
        
        return 0;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        // Face name and font name are escaped before writing, and load unescapes them.
        writeValueDiff(pValues, "Name", ParamsParser.escape(getFaceName()), DEFAULT.getFaceName());
        writeValueDiff(pValues, "FontName", ParamsParser.escape(fontName), DEFAULT.fontName);
        writeValueDiff(pValues, "Size", getSize(), DEFAULT.getSize());
        writeValueDiff(pValues, "Type", getStyle(), DEFAULT.getStyle());
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    /* Methods: protected */

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        // A newer layout is skipped after its version is recorded, leaving every field as it was.
        if (version > getFormatVersion())
            return;

        Map<String, String> fields = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                name = ParamsParser.unescape(readValue(fields, "Name", DEFAULT.getFaceName(), String.class));
                fontName = ParamsParser.unescape(readValue(fields, "FontName", DEFAULT.fontName, String.class));
                size = readValue(fields, "Size", DEFAULT.getSize(), Float.class);
                type = readValue(fields, "Type", DEFAULT.getStyle(), Integer.class);

            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    void copyAndNotify(FontSettings src) {
        setFrom(src, true);
    }

    @Override
    public void copyFrom(FontSettings src) {
        copyAndNotify(src);
    }

    /**
     * other must be a FontParams, since fontName is read through a cast; any other FontSettings
     * throws ClassCastException.
     */
    void setFrom(FontSettings other, boolean hasNotify) {
        if (other == null)
            return;

        size = other.getSize();
        name = other.getFaceName();
        fontName = ((FontParams)other).fontName;
        type = other.getStyle();

        if (hasNotify)
            notifyChanged();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int compareTo(Object obj) {
        // Null and non-FontParams arguments both sort before this. Order is by truncated size,
        // then face name with null first, then style; sizes 8.2 and 8.9 compare equal here.
        if (obj == null || !(obj instanceof FontParams))
            return 1;
        FontParams o = (FontParams)obj;
        if (getColor() != o.getColor())
            return getColor() < o.getColor() ? -1 : 1;
        if (!TextUtils.equals(name, o.getFaceName()))
            return name == null ? -1 : o.getFaceName() == null ? 1 : name.compareTo(o.getFaceName());
        if (type != o.getStyle())
            return type < o.getStyle() ? -1 : 1;
        return 0;
    }

    // Members

    private String name;
    private String fontName;
    private int type;
    private float size;

    /* Getters & Setters */

    public FontParams copy() {
        FontParams params = null;
        try {
            // Object.clone copies fields shallowly, so the copy keeps the same listener; null is
            // returned only if CloneNotSupportedException is thrown.
            params = (FontParams)super.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        return params;
    }

    @Override
    public String getFaceName() {
        return name;
    }

    public String getFontName() {
        return fontName;
    }

    @Override
    public int getStyle() {
        return type;
    }

    @Override
    public int getColor() {
        // The size truncated toward zero, e.g. 8.9 gives 8.
        return (int) size;
    }

    @Override
    public float getSize() {
        return size;
    }

}
