/*
 * Indexed source of PlayPage items, with a count and the full list, a completion check, a reset,
 * and answers added from a FrameGenerationIntent.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.intents.FrameGenerationIntent;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.List;

public interface PlaybackPageSource {
    PlayPage getItem(int index);

    boolean isComplete();

    void reset();

    void addAnswer(FrameGenerationIntent intent);

    int getCount();

    List<PlayPage> getItems();
}
