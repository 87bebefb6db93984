/*
 * Notified by a PlaybackCursor when it reaches the start or the end, or moves to another PlayPage
 * in a ScrollDirection.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.presentation_module.common.PlayPage;

public interface PlaybackItemListener {
    void onStartReached(PlaybackCursor cursor);
    void onEndReached(PlaybackCursor cursor);
    void onItemChanged(PlaybackCursor cursor, PlayPage item, ScrollDirection direction);
}
