/*
 * Callback that ProfilePhotoController fires when its edit button is tapped.
 */
package com.zenvitor.android.controllers;

public interface EditClickListener {
    public void onEditClicked();
}
