/*
 * Wraps a single SettingKey, fixed at construction and exposed through getEntry.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.settings.SettingKey;

public class EntryHolder {
    private final SettingKey entry;

    public EntryHolder(SettingKey entry){
        this.entry = entry;
    }

    public SettingKey getEntry() {
        return entry;
    }
}
