/*
 * Adds three bundle keys to BaseSettings: a title flag, the play mode stored as its code, and a
 * stored profile id.
 */
package com.zenvitor.android.presentation_module.common;

import android.os.Bundle;

import com.zenvitor.android.presentation_module.PlayMode;

public class PlaybackSettings extends BaseSettings {
    private final String titleKey = "Title";
    private final String playModeKey = "PlayMode";
    private final String profileIdKey = "ProfileId";

    public PlaybackSettings() {
        super();
    }

    public PlaybackSettings(Bundle bundle) {
        super(bundle);
    }

    public void setTitle(boolean value) {
        this.putBoolean(titleKey, value);
    }

    /**
     * Returns the title flag; it has no link to BaseSettings' private profile lookup.
     */
    public boolean loadProfile() {
        return this.getBoolean(titleKey);
    }

    public void setPlayMode(PlayMode playMode) {
        putInt(playModeKey, playMode.code);
    }

    public PlayMode getPlayMode() {
        // An absent key falls back to PlayMode.DEFAULT's code, so a fresh bundle maps back to that
        // mode.
        int mode = getIntWithDefault(playModeKey, PlayMode.DEFAULT.code);
        return PlayMode.fromCode(mode);
    }

    public void setProfileId(int groupIndex) {
        putInt(profileIdKey, groupIndex);
    }

    /**
     * Returns -1 until setProfileId is called; this value comes from the bundle, unlike
     * getProfileId, which reads the database.
     */
    public int getStoredProfileId() {
        return getIntWithDefault(profileIdKey, -1);
    }
}
