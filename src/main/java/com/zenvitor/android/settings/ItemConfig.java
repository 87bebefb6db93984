/*
 * Settings-marked item reporting a name, locked and visible flags, and an AnswerState source.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.AnswerState;

public interface ItemConfig extends SettingsMarker {
    public String getName();

    public boolean isLocked();

    public boolean isVisible();

    public AnswerState getSource();
}
