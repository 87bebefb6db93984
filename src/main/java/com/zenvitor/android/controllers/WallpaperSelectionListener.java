/*
 * Callbacks from WallpaperChooser carrying the tapped position in the custom or system list.
 */
package com.zenvitor.android.controllers;

public interface WallpaperSelectionListener {
    void onCustomItemSelected(int position);

    void onSystemItemSelected(int position);
}
