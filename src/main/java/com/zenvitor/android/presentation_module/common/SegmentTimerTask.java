/*
 * Runs on the Timer's thread after the delay and posts SegmentTimerRunnable to the pointer view,
 * moving advanceSegment onto the UI thread.
 */
package com.zenvitor.android.presentation_module.common;

import java.util.TimerTask;

class SegmentTimerTask extends TimerTask{

    final PresentationTextView view;
    SegmentTimerTask(PresentationTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.pointerView.post(new SegmentTimerRunnable(this));
    }
}
