/*
 * Declares the playback group's values as accessors tagged with SettingKey. A setter and its
 * getter carry the same key string, so when editing, change both or neither; otherwise the two
 * methods end up tagged with different keys. Every annotation here is writable, not a group and
 * has Void as target, unlike the group getters in AppSettings. Because SettingKey is kept at
 * runtime, these keys can be read through reflection on the methods.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.WordOrderMode;

public interface PlaybackSettings {
    /**
     * PlayMode is getter-only; the returned PlaybackMode exposes its own copyFrom and getNext for
     * changing it.
     */
    @SettingKey(key = "PlayMode", readOnly = false, group = false, target = Void.class)
    public PlaybackMode getPlayMode();

    @SettingKey(key = "SlidesCount", readOnly = false, group = false, target = Void.class)
    public void setSlidesCount(int value);

    @SettingKey(key = "WordsOrder", readOnly = false, group = false, target = Void.class)
    public void setWordsOrder(WordOrderMode value);

    /**
     * copyFrom has no SettingKey, so it carries no key; its argument is another whole
     * PlaybackSettings used as the source.
     */
    public void copyFrom(PlaybackSettings list);

    @SettingKey(key = "RotateMedia", readOnly = false, group = false, target = Void.class)
    public void setRotateMedia(boolean value);

    @SettingKey(key = "SlidesCount", readOnly = false, group = false, target = Void.class)
    public int getSlidesCount();

    @SettingKey(key = "AllowSound", readOnly = false, group = false, target = Void.class)
    public void setAllowSound(boolean value);

    @SettingKey(key = "WordsOrder", readOnly = false, group = false, target = Void.class)
    public WordOrderMode getWordsOrder();

    @SettingKey(key = "AllowPicSound", readOnly = false, group = false, target = Void.class)
    public void setAllowPicSound(boolean value);

    @SettingKey(key = "AllowVideo", readOnly = false, group = false, target = Void.class)
    public void setAllowVideo(boolean value);

    @SettingKey(key = "RotateMedia", readOnly = false, group = false, target = Void.class)
    public boolean isRotateMedia();

    @SettingKey(key = "AllowPicture", readOnly = false, group = false, target = Void.class)
    public void setAllowPicture(boolean value);

    @SettingKey(key = "AllowSound", readOnly = false, group = false, target = Void.class)
    public boolean isAllowSound();

    @SettingKey(key = "WordWithPicture", readOnly = false, group = false, target = Void.class)
    public void setWordWithPicture(boolean value);

    @SettingKey(key = "AllowPicSound", readOnly = false, group = false, target = Void.class)
    public boolean isAllowPicSound();

    /**
     * The key text is written as WordWithWideo, and isWordWithVideo below uses the same text; keep
     * both identical.
     */
    @SettingKey(key = "WordWithWideo", readOnly = false, group = false, target = Void.class)
    public void setWordWithVideo(boolean value);

    @SettingKey(key = "AllowVideo", readOnly = false, group = false, target = Void.class)
    public boolean isAllowVideo();

    @SettingKey(key = "ReduceIfLarge", readOnly = false, group = false, target = Void.class)
    public void setReduceIfLarge(boolean value);

    @SettingKey(key = "AllowPicture", readOnly = false, group = false, target = Void.class)
    public boolean isAllowPicture();

    /**
     * BackColor and BackMediaColor are getter-only keys returning ColorValue objects, which have
     * their own copyFrom.
     */
    @SettingKey(key = "BackColor", readOnly = false, group = false, target = Void.class)
    public ColorValue getBackColor();

    @SettingKey(key = "ForceAudio", readOnly = false, group = false, target = Void.class)
    public void setForceAudio(boolean value);

    @SettingKey(key = "BackMediaColor", readOnly = false, group = false, target = Void.class)
    public ColorValue getBackMediaColor();

    @SettingKey(key = "KeepVoice", readOnly = false, group = false, target = Void.class)
    public void setKeepVoice(boolean value);

    @SettingKey(key = "WordWithPicture", readOnly = false, group = false, target = Void.class)
    public boolean isWordWithPicture();

    @SettingKey(key = "WordWithWideo", readOnly = false, group = false, target = Void.class)
    public boolean isWordWithVideo();

    @SettingKey(key = "ReduceIfLarge", readOnly = false, group = false, target = Void.class)
    public boolean isReduceIfLarge();

    @SettingKey(key = "ForceAudio", readOnly = false, group = false, target = Void.class)
    public boolean isForceAudio();

    @SettingKey(key = "KeepVoice", readOnly = false, group = false, target = Void.class)
    public boolean isKeepVoice();
}
