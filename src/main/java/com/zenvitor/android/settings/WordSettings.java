/*
 * Declares the word display group: font group, size and name, letter case, split display modes,
 * split audio and double spacing, each tagged with SettingKey and sharing one key between setter
 * and getter. Most keys start with Word, but FontGroupId and FontName do not. copyFrom and the
 * three colour getters plus getAlpha carry no key.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.SplitMode;

import java.util.EnumSet;

public interface WordSettings {
    @SettingKey(key = "FontGroupId", readOnly = false, group = false, target = Void.class)
    public int getFontGroupId();

    @SettingKey(key = "FontGroupId", readOnly = false, group = false, target = Void.class)
    public void setFontGroupId(int value);

    @SettingKey(key = "WordLetterCase", readOnly = false, group = false, target = Void.class)
    public void setLetterCase(CaseStyle value);

    public void copyFrom(WordSettings list);

    /**
     * An EnumSet allows any combination of SplitMode values, including none.
     */
    @SettingKey(key = "WordDisplayMode", readOnly = false, group = false, target = Void.class)
    public void setDisplayMode(EnumSet<SplitMode> value);

    @SettingKey(key = "WordUseSplitAudio", readOnly = false, group = false, target = Void.class)
    public void setUseSplitAudio(boolean value);

    @SettingKey(key = "WordLetterCase", readOnly = false, group = false, target = Void.class)
    public CaseStyle getLetterCase();

    @SettingKey(key = "WordFontSize", readOnly = false, group = false, target = Void.class)
    public void setFontSize(int value);

    @SettingKey(key = "WordDoubleSpace", readOnly = false, group = false, target = Void.class)
    public void setDoubleSpace(boolean value);

    @SettingKey(key = "WordDisplayMode", readOnly = false, group = false, target = Void.class)
    public EnumSet<SplitMode> getDisplayMode();

    @SettingKey(key = "WordUseSplitAudio", readOnly = false, group = false, target = Void.class)
    public boolean isUseSplitAudio();

    @SettingKey(key = "WordDoubleSpace", readOnly = false, group = false, target = Void.class)
    public boolean isDoubleSpace();

    @SettingKey(key = "WordFontSize", readOnly = false, group = false, target = Void.class)
    public int getFontSize();

    /**
     * FontName is getter-only and returns an ObjectSetting wrapping FontParams rather than a plain
     * string.
     */
    @SettingKey(key = "FontName", readOnly = false, group = false, target = Void.class)
    public ObjectSetting<FontParams> getFontName();

    /**
     * These three colour getters and getAlpha have no SettingKey, so looking up that annotation on
     * them by reflection yields null.
     */
    public ColorValue getFontColor();

    public ColorValue getHighlightColor();

    public ColorValue getShadowColor();

    public int getAlpha();
}
