/*
 * Declares the pull-to-refresh group's values as keyed accessors, each key starting with Ptr, the
 * same prefix as the group key AppSettings puts on getPtrSettings. Every setter shares its key
 * with its getter, and every annotation is writable, not a group and targets Void.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.Choice;
import com.zenvitor.android.model.DefaultMode;
import com.zenvitor.android.model.SizeLevel;

public interface PullToRefreshSettings {
    @SettingKey(key = "PtrAutoDelay", readOnly = false, group = false, target = Void.class)
    public void setAutoDelay(int value);

    @SettingKey(key = "PtrMovement", readOnly = false, group = false, target = Void.class)
    public void setMovement(Choice value);

    @SettingKey(key = "PtrSize", readOnly = false, group = false, target = Void.class)
    public void setSize(SizeLevel value);

    @SettingKey(key = "PtrType", readOnly = false, group = false, target = Void.class)
    public void setType(DefaultMode value);

    /**
     * copyFrom carries no key and takes a whole PullToRefreshSettings as the source.
     */
    public void copyFrom(PullToRefreshSettings list);

    @SettingKey(key = "PtrIsOn", readOnly = false, group = false, target = Void.class)
    public void setOn(boolean value);

    @SettingKey(key = "PtrIsOn", readOnly = false, group = false, target = Void.class)
    public boolean isOn();

    @SettingKey(key = "PtrType", readOnly = false, group = false, target = Void.class)
    public DefaultMode getType();

    @SettingKey(key = "PtrXtrClck", readOnly = false, group = false, target = Void.class)
    public void setXtrClck(boolean value);

    @SettingKey(key = "PtrSize", readOnly = false, group = false, target = Void.class)
    public SizeLevel getSize();

    @SettingKey(key = "PtrAutoStart", readOnly = false, group = false, target = Void.class)
    public void setAutoStart(boolean value);

    /**
     * PtrClr is getter-only; the returned ColorValue has its own copyFrom for changing the colour.
     */
    @SettingKey(key = "PtrClr", readOnly = false, group = false, target = Void.class)
    public ColorValue getClr();

    @SettingKey(key = "PtrShowForMedia", readOnly = false, group = false, target = Void.class)
    public void setShowForMedia(boolean value);

    @SettingKey(key = "PtrXtrClck", readOnly = false, group = false, target = Void.class)
    public boolean isXtrClck();

    @SettingKey(key = "PtrAutoStart", readOnly = false, group = false, target = Void.class)
    public boolean isAutoStart();

    @SettingKey(key = "PtrShowForMedia", readOnly = false, group = false, target = Void.class)
    public boolean isShowForMedia();

    @SettingKey(key = "PtrMovement", readOnly = false, group = false, target = Void.class)
    public Choice getMovement();

    @SettingKey(key = "PtrAutoDelay", readOnly = false, group = false, target = Void.class)
    public int getAutoDelay();
}
