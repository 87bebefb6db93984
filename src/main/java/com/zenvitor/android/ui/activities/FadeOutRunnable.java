/*
 * Runs on the UI thread after a FadeOutCompletionCallback fires and uses the shared countdown flag
 * to wait for its partner. The first run only sets the flag; the second restores the root alpha
 * and removes the four overlays.
 */
package com.zenvitor.android.ui.activities;

class FadeOutRunnable implements Runnable {
    final FadeOutCompletionCallback owner;

    FadeOutRunnable(FadeOutCompletionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // cleans up only once the second of the paired completions arrives
        if (owner.countdown[0]) {
            owner.owner.rootGroup.setAlpha(255.0F);
            owner.owner.rootGroup.removeView(owner.firstOverlay);
            owner.owner.rootGroup.removeView(owner.secondOverlay);
            owner.owner.rootGroup.removeView(owner.thirdOverlay);
            owner.owner.rootGroup.removeView(owner.fourthOverlay);
            // The listener may be null, in which case cleanup ends with no further notification.
            if (owner.onFinishListener != null)
                owner.onFinishListener.onFinished();
        } else
            owner.countdown[0] = true;
    }
}
