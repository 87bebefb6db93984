/*
 * Callback that receives a loaded BitmapDrawable through its single method.
 */
package com.zenvitor.android.servers.messages;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapCallback {
    void onBitmapLoaded(BitmapDrawable bitmap);
}
