/*
 * Callbacks through which ImageInputControl hands on photo, gallery and video requests.
 */
package com.zenvitor.android.controllers;

public interface ImageInputListener {
    void onPhotoRequested();
    void onGalleryRequested();
    void onVideoRequested();
}
