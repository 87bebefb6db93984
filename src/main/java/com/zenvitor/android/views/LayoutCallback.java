package com.zenvitor.android.views;

/**
 * Told once a view has been laid out and is ready to draw.
 */
public interface LayoutCallback {
    void onComplete();
}
