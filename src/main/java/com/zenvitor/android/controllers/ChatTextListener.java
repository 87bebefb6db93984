/*
 * Marker type for text chat listeners that adds nothing beyond BitmapSink.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.BitmapSink;

public interface ChatTextListener extends BitmapSink {
}
