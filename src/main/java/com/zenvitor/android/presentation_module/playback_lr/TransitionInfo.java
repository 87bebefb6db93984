/*
 * An immutable value for one transition: a frame selector, visible within the package, plus public
 * start offset and duration numbers.
 */
package com.zenvitor.android.presentation_module.playback_lr;

public class TransitionInfo
{
    final FrameSelector animation;
    public final int startOffset;
    public final int duration;

    public TransitionInfo(FrameSelector animation, int startOffset, int duration)
    {
        this.animation = animation;
        this.startOffset = startOffset;
        this.duration = duration;
    }
}
