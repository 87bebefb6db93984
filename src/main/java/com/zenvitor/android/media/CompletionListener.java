/*
 * A PositionListener that also gets its own callback when playback finishes.
 */
package com.zenvitor.android.media;

public interface CompletionListener extends PositionListener{
    void onCompleted(int duration);
}
