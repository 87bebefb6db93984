package com.zenvitor.android.adapters;

/**
 * Callbacks for adding an image, selecting one by id, and reporting an error code for an id.
 */
public interface ImageSelectionListener {
    void onAddImage();
    void onImageSelected(String _id);
    void onImageError(String _id, int _errorCode);
}
