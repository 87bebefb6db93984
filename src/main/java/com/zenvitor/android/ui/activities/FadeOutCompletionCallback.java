/*
 * Completion callback for one of two paired fade-out animations in ActivityPlayForm. When it
 * finishes, it posts a FadeOutRunnable to the root view group so cleanup runs on that view's UI
 * thread. The one-element countdown array is shared by the pair, so the runnable cleans up only on
 * the second completion. Cleanup removes the four overlay views and then notifies
 * onFinishListener.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class FadeOutCompletionCallback implements OnFinishListener {
    final ActivityPlayForm owner;
    /**
     * A single-element array, so both paired callbacks read and write the same flag.
     */
    final boolean[] countdown;
    final View firstOverlay;
    final View secondOverlay;
    final View thirdOverlay;
    final View fourthOverlay;
    final OnFinishListener onFinishListener;

    FadeOutCompletionCallback(ActivityPlayForm owner, boolean[] countdown, View firstOverlay, View secondOverlay, View thirdOverlay, View fourthOverlay, OnFinishListener onFinishListener) {
        this.owner = owner;
        this.countdown = countdown;
        this.firstOverlay = firstOverlay;
        this.secondOverlay = secondOverlay;
        this.thirdOverlay = thirdOverlay;
        this.fourthOverlay = fourthOverlay;
        this.onFinishListener = onFinishListener;
    }

    @Override
    public void onFinished() {
        // Posting queues both completions on the view's thread, so the runnable's check-then-set
        // of the flag runs one at a time.
        owner.rootGroup.post(new FadeOutRunnable(this));
    }
}
