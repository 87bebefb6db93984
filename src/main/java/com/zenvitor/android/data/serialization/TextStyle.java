/*
 * Keeps the word display options and converts them to versioned key-value text: letter case, a
 * split-mode bit mask, double spacing, font, font size and group, split audio, and shadow, font
 * and highlight colors. serialize writes scalars against DEFAULT and nests the font and shadow
 * color one generation deeper. Its addExtras override adds the font and highlight colors as
 * "Split1" and "Split2", substituting red and blue in FULL mode unless the palette is CUSTOM. load
 * reads the same keys and derives a missing font group from the font. copyFrom fills existing
 * nested objects, while copyFromAndRefresh builds new ones bound to this listener.
 */
package com.zenvitor.android.data.serialization;

import android.graphics.Color;

import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.PlayMode;
import com.zenvitor.android.model.RandomMode;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.ValueSetter;
import com.zenvitor.android.settings.WordSettings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class TextStyle extends Setting implements WordSettings {

    private static final ParamsParser PARSER = new ParamsParser(":", "|");

    /**
     * Bit mask of SplitMode values, stored under "Mode". getAlpha exposes it raw and
     * getDisplayMode exposes it as a set.
     */
    private int mask;
    private boolean doubleSpace;
    private CaseStyle letterCase;
    /**
     * -1 is also DEFAULT's font size, so the initial value and the default agree.
     */
    private int fontSize = -1;
    private ObjectSetting<FontParams> font;
    private ColorParams shadowColor;
    private ColorParams fontColor;
    private ColorParams highlightColor;
    private boolean useSplitAudio;
    private int fontGroupId;

    public static final TextStyle DEFAULT;
    static {
        // DEFAULT uses copies of the shared color and font constants rather than the constants
        // themselves, and wraps the font through ObjectSetting.createSpecific with no listener.
        // Its other values are ORIGINAL case, SPLIT mode, size -1, double spacing on, split audio
        // off and group 0.
        ColorParams defaultShadowColor = ColorParams.RED_RANDOM_ONCE.copy();
        FontParams fnt = FontParams.DEFAULT.copy();
        ColorParams defaultFontColor = ColorParams.RED_RANDOM_ONCE_COPY.copy();
        ColorParams defaultHighlightColor = ColorParams.BLUE_RANDOM_ONCE.copy();
        DEFAULT = new TextStyle(CaseStyle.ORIGINAL, ObjectSetting.createSpecific(null, fnt), -1
                , EnumSet.of(SplitMode.SPLIT), true, defaultShadowColor, defaultFontColor, defaultHighlightColor, false, 0);
    }

    public static TextStyle create(ValueSetter listener) {
        return create(listener, "");
    }

    public static TextStyle create(ValueSetter listener, String name){
        TextStyle obj = new TextStyle();
        return attachNamed(obj, listener, name);
    }

    public TextStyle() {
    }


    private TextStyle(CaseStyle letterCase, ObjectSetting<FontParams> font,
                      int fontSize, EnumSet<SplitMode> mode, boolean isDoubleSpace,
                      ColorParams shadowColor, ColorParams fontColor, ColorParams highlightColor,
                      boolean useSplitAudio, int fontGroupId) {
        this.useSplitAudio = useSplitAudio;
        this.letterCase = letterCase;
        this.font = font;
        this.fontSize = fontSize;
        this.mask = SplitMode.toMask(mode);
        this.doubleSpace = isDoubleSpace;
        this.shadowColor = shadowColor;
        this.fontColor = fontColor;
        this.highlightColor = highlightColor;
        this.fontGroupId = fontGroupId;
    }

    public int getVersion(){
        return 1;
    }

    @Override
    public String serialize(int level, DisplayMode dmode) {
        // Nested font and shadow color go to level + 1, and the map is stamped with the caller's
        // level. addExtras receives the caller's level and raises it itself, so Split1 and Split2
        // end up at the same depth as Font and Color.
        level++;
        Map<String, String> items = new HashMap<String, String>();
        addExtras(items, level - 1, dmode);
        writeValueDiff(items, "FntGrpId", fontGroupId, DEFAULT.getFontGroupId());
        writeValueDiff(items, "Case", letterCase, DEFAULT.getLetterCase());
        writeValueDiff(items, "Mode", mask, DEFAULT.mask);
        writeValueDiff(items, "DSpace", doubleSpace, DEFAULT.isDoubleSpace());
        writeValueDiff(items, "FontSize", fontSize, DEFAULT.getFontSize());
        writeValueDiff(items, "SAud", useSplitAudio, DEFAULT.isUseSplitAudio());
        // Font and shadow color are written unconditionally; only addExtras writes the font and
        // highlight colors.
        items.put("Font", font.serialize(level, dmode));
        items.put("Color", shadowColor.serialize(level, dmode));
        return ParamsParser.serializeVersion(getVersion(), items, level - 1);
    }

    @Override
    public void setFontGroupId(int id) {
        fontGroupId = id;
    }

    @Override
    public void setLetterCase(CaseStyle style) {
        letterCase = style;
    }

    @Override
    public void copyFrom(WordSettings source) {
        if (source == null)
            return;

        setLetterCase(source.getLetterCase());
        // No setter takes the raw mask, so the field is assigned directly from getAlpha.
        mask = source.getAlpha();
        setUseSplitAudio(source.isUseSplitAudio());
        setDoubleSpace(source.isDoubleSpace());
        setFontGroupId(source.getFontGroupId());
        setFontSize(source.getFontSize());
        // Nested values are copied into this object's existing instances, which must already be
        // non-null.
        getFontColor().copyFrom(source.getFontColor());
        getHighlightColor().copyFrom(source.getHighlightColor());
        getShadowColor().copyFrom(source.getShadowColor());
        getFontName().copyFrom(source.getFontName());
    }

    void copyFromAndRefresh(WordSettings source, boolean isRefresh) {
        if (source == null)
            return;

        letterCase = source.getLetterCase();
        // The font is replaced only when the source's font has a value. In that case its
        // FontParams is copied, rebound to this listener and rewrapped with the source's type,
        // custom type and id; otherwise the current font stays.
        if (source.getFontName().getValue() != null) {
            FontParams fnt = source.getFontName().getValue().copy();
            fnt.setListener(getListener());
            ObjectSetting<FontParams> fntRef = source.getFontName();
            font = ObjectSetting.create(getListener(), fntRef.getType(), fntRef.getCustType(), fntRef.getId(), fnt);
        }
        fontGroupId = source.getFontGroupId();
        fontSize = source.getFontSize();
        mask = source.getAlpha();
        doubleSpace = source.isDoubleSpace();
        useSplitAudio = source.isUseSplitAudio();
        // Each color is rebuilt from rgb and palette so that no instance is shared with the
        // source.
        shadowColor = ColorParams.create(getListener(), source.getShadowColor().getRgb(), source.getShadowColor().getPalette());
        fontColor = ColorParams.create(getListener(), source.getFontColor().getRgb(), source.getFontColor().getPalette());
        highlightColor = ColorParams.create(getListener(), source.getHighlightColor().getRgb(), source.getHighlightColor().getPalette());
        if (isRefresh)
            notifyChanged();
    }

    @Override
    protected void load(String src) {

        int level = getCodec().parseGeneration(src);
        setLevel(level);
        if (getVersion() < level)
            return;
        Map<String, String> data = getCodec().parseParams(src);

        switch (level) {
            case 1:
                letterCase = readValue(data, "Case", DEFAULT.getLetterCase(), CaseStyle.class);
                mask = readValue(data, "Mode", DEFAULT.mask, Integer.class);
                doubleSpace = readValue(data, "DSpace", DEFAULT.isDoubleSpace(), Boolean.class);
                useSplitAudio = readValue(data, "SAud", DEFAULT.isUseSplitAudio(), Boolean.class);
                fontSize = readValue(data, "FontSize", DEFAULT.getFontSize(), Integer.class);

                // Without "Font" the current font is kept, and the group-id fallback below reads
                // it.
                if (data.containsKey("Font"))
                    font = ObjectSetting.createTyped(getListener(), data.get("Font"), FontParams.class);

                // An explicit "FntGrpId" wins. Otherwise a SPECIFIC font gets DEFAULT's group id
                // (0), and any other font type uses the font's own id.
                if (data.containsKey("FntGrpId")) {
                    fontGroupId = readValue(data, "FntGrpId", DEFAULT.getFontGroupId(), Integer.class);
                } else {
                    if (font.getType() == PlayMode.SPECIFIC)
                        setFontGroupId(DEFAULT.getFontGroupId());
                    else
                        setFontGroupId(font.getId());
                }

                // "Color" holds the shadow color, while "Split1" and "Split2" hold the font and
                // highlight colors written by addExtras. Each missing key keeps the current color.
                if (data.containsKey("Color"))
                    shadowColor = ColorParams.create(getListener(), data.get("Color"));
                if (data.containsKey("Split1"))
                    fontColor = ColorParams.create(getListener(), data.get("Split1"));
                if (data.containsKey("Split2"))
                    highlightColor = ColorParams.create(getListener(), data.get("Split2"));

                break;
            default:
                break;
        }
    }

    @Override
    public CaseStyle getLetterCase() {
        return letterCase;
    }

    @Override
    public void setDisplayMode(EnumSet<SplitMode> mode) {
        mask = SplitMode.toMask(mode);
    }

    @Override
    public void setUseSplitAudio(boolean value) {
        useSplitAudio = value;
    }

    @Override
    public void setFontSize(int size) {
        fontSize = size;
    }

    /**
     * Unlike SlideStyle's override, this one does not call super.addExtras, so it contributes only
     * Split1 and Split2.
     */
    @Override
    protected void addExtras(Map<String, String> coll, int level, DisplayMode dmode) {
        level++;
        ColorParams fontColorTmp;
        // In FULL mode, a non-CUSTOM font color is written as a listener-less temporary copy set
        // to Color.RED, leaving the real fontColor unchanged. A CUSTOM palette, or any other mode,
        // writes the real value.
        if (dmode == DisplayMode.FULL && fontColor.getPalette() != RandomMode.CUSTOM) {
            fontColorTmp = ColorParams.create(null, "");
            fontColorTmp.copyAndNotify(fontColor);
            fontColorTmp.setColor(Color.RED);
        } else {
            fontColorTmp = fontColor;
        }
        // Written one generation below the caller's level, matching the nested values in serialize.
        coll.put("Split1", fontColorTmp.serialize(level, dmode));


        ColorParams highlightColorTmp;
        // The highlight color follows the same rule, using Color.BLUE.
        if (dmode == DisplayMode.FULL && highlightColor.getPalette() != RandomMode.CUSTOM) {
            highlightColorTmp = ColorParams.create(null, "");
            highlightColorTmp.copyAndNotify(highlightColor);
            highlightColorTmp.setColor(Color.BLUE);
        } else {
            highlightColorTmp = highlightColor;
        }
        coll.put("Split2", highlightColorTmp.serialize(level, dmode));
    }

    @Override
    public void setDoubleSpace(boolean value) {
        doubleSpace = value;
    }

    @Override
    public EnumSet<SplitMode> getDisplayMode() {
        // The set is rebuilt from the mask on each call.
        return SplitMode.fromMask(mask);
    }

    @Override
    public boolean isUseSplitAudio() {
        return useSplitAudio;
    }

    @Override
    public boolean isDoubleSpace() {
        return doubleSpace;
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public ObjectSetting<FontParams> getFontName() {
        return font;
    }

    @Override
    public ColorValue getFontColor() {
        return fontColor;
    }

    @Override
    protected ParamsParser getCodec() {
        return PARSER;
    }

    @Override
    protected void reset() {
        // Restores all fields from DEFAULT through copyFromAndRefresh without sending a change
        // notification.
        copyFromAndRefresh(DEFAULT, false);
    }

    @Override
    public int getFontGroupId() {
        return fontGroupId;
    }

    @Override
    public ColorValue getHighlightColor() {
        return highlightColor;
    }

    @Override
    public ColorValue getShadowColor() {
        return shadowColor;
    }

    @Override
    public int getAlpha() {
        return mask;
    }

}
