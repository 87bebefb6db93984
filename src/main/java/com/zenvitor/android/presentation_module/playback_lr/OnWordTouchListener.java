/*
 * Receives a tap on a PlayItemView, with the point shifted by the item's position.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.graphics.Point;

public interface OnWordTouchListener {
    void onWordTouched(PlayItemView playItemView, Point point);
}
