/*
 * Holds one color setting, an int color plus a RandomMode palette, and turns it into and out of
 * versioned field text through the shared ParamsParser. serialize writes the color as a signed
 * decimal and the palette under "Type", and load reads both back, falling back to the CUSTOM
 * palette. reset, copyFrom and copy all route through setFrom or create. notifyChanged runs only
 * when setFrom is given true, as copyFrom and copyAndNotify do. compareWith and compareTo order
 * instances by color, then palette.
 */
package com.zenvitor.android.data.serialization;

import android.graphics.Color;

import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.RandomMode;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.ValueSetter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class ColorParams extends Setting implements ColorValue, Cloneable, Comparable {

    /**
     * One codec instance is shared by every ColorParams; load uses it to split stored text into a
     * version number and named fields.
     */
    private static final ParamsParser format = new ParamsParser("#", "!");

    /* Members : public - static */

    public final static ColorParams WHITE = new ColorParams(Color.WHITE, RandomMode.CUSTOM);
    public final static ColorParams BLACK = new ColorParams(Color.BLACK, RandomMode.CUSTOM);
    public final static ColorParams RED_RANDOM_ONCE = new ColorParams(Color.RED, RandomMode.RANDOM_ONCE);
    public final static ColorParams RED_RANDOM_ONCE_COPY = new ColorParams(Color.RED, RandomMode.RANDOM_ONCE);
    public final static ColorParams BLUE_RANDOM_ONCE = new ColorParams(Color.BLUE, RandomMode.RANDOM_ONCE);

    private ColorParams() {
    }

    /**
     * Used only to build the shared constants, which get no listener or name attached.
     */
    private ColorParams(int color, RandomMode palette) {
        this.color = color;
        this.colorMode = palette;
    }

    /**
     * Builds an unnamed instance attached to the listener, then overwrites its color and palette
     * directly, so no change notification fires.
     */
    public static ColorParams create(ValueSetter listener, int color, RandomMode palette) {
        ColorParams obj = create(listener, "");
        obj.color = color;
        obj.colorMode = palette;
        return obj;
    }

    public static ColorParams create(ValueSetter listener, String name) {
        return attachNamed(new ColorParams(), listener, name);
    }
    
    /**
     * Stores the low 32 bits of l as a big-endian int, so the buffer's four bytes come out in load
     * as alpha, red, green and blue, in that order.
     */
    private static void writeUnsignedInt(ByteBuffer bc, long l) {
        bc.putInt((int)(l & 0xFFFFFFFFL));
    }

    /* Methods : public */

    public int compareWith(ColorParams o) {
        // A null argument sorts before this. Otherwise the signed color int decides first, so
        // BLACK (-16777216) sorts before WHITE (-1). Then a null palette sorts first, and two set
        // palettes follow enum declaration order.
        if (o == null)
            return 1;
        if (color != o.getRgb())
            return color < o.getRgb() ? -1 : 1;
        if (colorMode != o.getPalette()) {
            if (colorMode == null)
                return -1;
            if (o.getPalette() == null)
                return 1;
            return colorMode.compareTo(o.getPalette());
        }
        return 0;
    }

    /**
     * Highest field layout load understands; stored text with a larger version is not read.
     */
    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        // The color is always written as a signed decimal, such as -1 for white. The palette is
        // compared against CUSTOM, the same fallback load uses, so the two defaults must change
        // together.
        pValues.put("Color", String.valueOf(color));
        writeValueDiff(pValues, "Type", getPalette(), WHITE.getPalette());
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    @Override
    protected void reset() {
        // Restores white with the CUSTOM palette without notifying listeners.
        setFrom(WHITE, false);
    }

    @Override
    protected void load(String value) {
        // The parsed version is recorded with setLevel before the check. Text that is too new
        // still leaves its version behind, while color and palette stay unchanged.
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        if (version > getFormatVersion())
            return;

        Map<String, String> fields = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                if (fields.containsKey("Color")) {
                    // Parsed as a long so that values written as unsigned, up to 4294967295, are
                    // accepted; a non-numeric value throws NumberFormatException.
                    long c = Long.parseLong(fields.get("Color"));
                    // A positive value is split into four bytes. For example, 4294901760 gives
                    // alpha 255, red 255, green 0 and blue 0.
                    if (c > 0) {
                        ByteBuffer buffer = ByteBuffer.allocate(4);
                        writeUnsignedInt(buffer, c);
                        byte[] bytes = buffer.array();
                        color = Color.argb(bytes[0] & 0xFF, bytes[1] & 0xFF, bytes[2] & 0xFF, bytes[3] & 0xFF);
                    } else {
                        // Zero and negative values, such as the -1 that serialize writes for
                        // white, are already packed ARGB ints and are used as they are.
                        color = (int) c;
                    }
                }

                // A missing Type falls back to CUSTOM, matching the default that serialize
                // compares against.
                colorMode = readValue(fields, "Type", RandomMode.CUSTOM, RandomMode.class);

            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    /* Methods : public */

    public void setColor(int value) {
        color = value;
    }

    @Override
    public void copyFrom(ColorValue src) {
        copyAndNotify(src);
    }

    public void copyAndNotify(ColorValue src) {
        setFrom(src, true);
    }

    /**
     * Copies color and palette from any ColorValue; a null source is ignored and leaves this
     * instance unchanged.
     */
    public void setFrom(ColorValue other, boolean hasNotify) {
        if (other == null)
            return;

        color = other.getRgb();
        colorMode = other.getPalette();

        if (hasNotify)
            notifyChanged();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int compareTo(Object obj) {
        if (obj == null)
            return 1;
        // Null sorts before this, but any other non-ColorParams argument throws
        // IllegalArgumentException.
        if (!(obj instanceof ColorParams))
            throw new IllegalArgumentException("Object is not a ParametersColor");
        return compareWith((ColorParams)obj);
    }

    /* Getters & Setters */

    public ColorParams copy() {
        // Returns a new instance sharing this listener, color and palette, or null if create
        // throws.
        ColorParams params = null;
        try {
            params = ColorParams.create(getListener(), getRgb(), getPalette());
        } catch (Exception ignore) {
        }
        return params;
    }

    private int color;
    private RandomMode colorMode;

    @Override
    public int getRgb() {
        return color;
    }

    @Override
    public RandomMode getPalette() {
        return colorMode;
    }


}
