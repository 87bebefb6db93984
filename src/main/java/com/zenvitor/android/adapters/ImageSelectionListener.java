package com.zenvitor.android.adapters;

/**
 * Taps in the profile image strip: the add tile, the primary (only) avatar, and an avatar with its position.
 */
public interface ImageSelectionListener {
    void onAddClicked();
    void onPrimaryClicked(String _id);
    void onAvatarClicked(String _id, int _position);
}
