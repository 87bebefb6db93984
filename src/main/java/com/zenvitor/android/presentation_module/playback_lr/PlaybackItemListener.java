package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.presentation_module.common.PlayPage;

/**
 * Callbacks from a PlaybackCursor at its start, at its end, and on each page change.
 */
public interface PlaybackItemListener {
    void onCursorStart(PlaybackCursor cursor);
    void onCursorEnd(PlaybackCursor cursor);
    void onPageChanged(PlaybackCursor cursor, PlayPage item, ScrollDirection direction);
}
