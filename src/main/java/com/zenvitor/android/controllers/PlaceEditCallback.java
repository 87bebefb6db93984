/*
 * Receives the outcome of the place form: a cancel, a new place, or the edited original.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.PlaceInfo;

public interface PlaceEditCallback {
    public void onCancel();
    public void onAdd(PlaceInfo place);
    public void onUpdate(PlaceInfo place);
}
