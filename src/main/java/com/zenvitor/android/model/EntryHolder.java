package com.zenvitor.android.model;

import com.zenvitor.android.settings.SettingsEntry;

/**
 * Holds one settings entry fixed at construction.
 */
public class EntryHolder {
    private final SettingsEntry entry;

    public EntryHolder(SettingsEntry entry){
        this.entry = entry;
    }

    public SettingsEntry getEntry() {
        return entry;
    }
}
