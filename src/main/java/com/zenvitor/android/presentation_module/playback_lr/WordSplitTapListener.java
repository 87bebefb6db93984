/*
 * Forwards a tap on split i to the owning WordSplitFrameView's advanceSplit, passing the index
 * unchanged.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.presentation_module.common.TapSplitListener;

class WordSplitTapListener
    implements TapSplitListener
{

    final WordSplitFrameView owner;

    WordSplitTapListener(WordSplitFrameView wordsplitframe2)
    {
        owner = wordsplitframe2;
    }

    @Override
    public void onSplitTap(int i)
    {
        owner.advanceSplit(i);
    }
}
