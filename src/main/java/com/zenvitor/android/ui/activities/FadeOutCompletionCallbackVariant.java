/*
 * Completion callback for one of two paired fade-out animations in ActivityPlayForm, using
 * FadeOutVariantRunnable. When it finishes, it posts that runnable to the root view group so
 * cleanup runs on that view's UI thread. The shared one-element countdown array delays cleanup
 * until the second completion. Cleanup removes the four overlay views and then notifies
 * onFinishListener.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class FadeOutCompletionCallbackVariant implements OnFinishListener {
    final ActivityPlayForm owner;
    /**
     * A single-element array shared with the paired callback, so both read and write the same
     * flag.
     */
    final boolean[] countdown;
    final View firstOverlay;
    final View secondOverlay;
    final View thirdOverlay;
    final View fourthOverlay;
    final OnFinishListener onFinishListener;

    FadeOutCompletionCallbackVariant(ActivityPlayForm owner, boolean[] countdown, View firstOverlay, View secondOverlay, View thirdOverlay, View fourthOverlay, OnFinishListener onFinishListener) {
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
        // Posting queues both completions on the view's thread, so the runnable's flag check and
        // set never interleave.
        owner.rootGroup.post(new FadeOutVariantRunnable(this));
    }
}
