/*
 * Auto-flip group: speed, a used flag and a minimum slide time as getter/setter pairs sharing
 * AF-prefixed keys. getSlideCount and copyFrom carry no key.
 */
package com.zenvitor.android.settings;

public interface AutoFlipSettings {
    @SettingKey(key = "AFSpeed", readOnly = false, group = false, target = Void.class)
    public void setSpeed(int value);

    public void copyFrom(AutoFlipSettings list);

    @SettingKey(key = "AFIsUsed", readOnly = false, group = false, target = Void.class)
    public void setUsed(boolean value);

    @SettingKey(key = "AFIsUsed", readOnly = false, group = false, target = Void.class)
    public boolean isUsed();

    @SettingKey(key = "AFSpeed", readOnly = false, group = false, target = Void.class)
    public int getSpeed();

    @SettingKey(key = "AFSlideMinTime", readOnly = false, group = false, target = Void.class)
    public void setSlideMinTime(int value);

    @SettingKey(key = "AFSlideMinTime", readOnly = false, group = false, target = Void.class)
    public int getSlideMinTime();

    public int getSlideCount();
}
