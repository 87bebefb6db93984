/*
 * Subtitles group: two flags, current and next, as keyed setter/getter pairs, plus a getter-only
 * SubtitlesFont key returning FontSettings, which has its own copyFrom. copyFrom here carries no
 * key.
 */
package com.zenvitor.android.settings;

public interface SubtitlesSettings {
    public void copyFrom(SubtitlesSettings list);

    @SettingKey(key = "SubtitlesCurrent", readOnly = false, group = false, target = Void.class)
    public void setCurrent(boolean value);

    @SettingKey(key = "SubtitlesCurrent", readOnly = false, group = false, target = Void.class)
    public boolean isCurrent();

    @SettingKey(key = "SubtitlesNext ", readOnly = false, group = false, target = Void.class)
    public void setNext(boolean value);

    @SettingKey(key = "SubtitlesNext ", readOnly = false, group = false, target = Void.class)
    public boolean isNext();

    @SettingKey(key = "SubtitlesFont", readOnly = false, group = false, target = Void.class)
    public FontSettings getFont();
}
