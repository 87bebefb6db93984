/*
 * Top-level settings: an enabled flag, a theme record and an id, plus a title and details
 * inherited from ItemInfo. It also exposes five nested settings groups, each returned as its own
 * interface and tagged as a writable group whose target class is that return type.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.data.serialization.ProgressRecord;

public interface AppSettings extends ItemInfo, Marker {
    /**
     * Returns a boxed Boolean, so a null value is possible by type, and unboxing it would throw.
     */
    public Boolean isEnabled();

    public ProgressRecord getTheme();

    public int getId();

    @SettingKey(key = "Playback", readOnly = false, group = true, target = PlaybackSettings.class)
    public PlaybackSettings getPlaybackSettings();

    @SettingKey(key = "Word", readOnly = false, group = true, target = WordSettings.class)
    public WordSettings getWordSettings();

    @SettingKey(key = "Ptr", readOnly = false, group = true, target = PullToRefreshSettings.class)
    public PullToRefreshSettings getPtrSettings();

    @SettingKey(key = "Ptr", readOnly = false, group = true, target = SubtitlesSettings.class)
    public SubtitlesSettings getSubtitlesSettings();

    @SettingKey(key = "Ptr", readOnly = false, group = true, target = AutoFlipSettings.class)
    public AutoFlipSettings getAutoFlipSettings();
}
