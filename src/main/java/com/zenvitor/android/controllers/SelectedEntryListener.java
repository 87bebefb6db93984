/*
 * Single callback for a chosen named entry.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.NamedValue;

public interface SelectedEntryListener {
    void onEntrySelected(NamedValue entry);
}
