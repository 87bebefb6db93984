/*
 * Posts SegmentAnimationRunnable to the pointer view when a segment slide ends, so the snap to
 * target and the next step run on the UI thread.
 */
package com.zenvitor.android.presentation_module.common;

import android.graphics.Rect;

import com.zenvitor.android.help_classes.OnFinishListener;

class SegmentAnimationListener implements OnFinishListener{

    final PresentationTextView view;
    final Rect target;

    SegmentAnimationListener(PresentationTextView view, Rect target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void onFinished() {
        view.pointerView.post(new SegmentAnimationRunnable(this));
    }
}
