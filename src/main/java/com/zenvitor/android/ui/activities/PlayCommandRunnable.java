/*
 * Carries out one playback command from a PlayEvent against ActivityPlayForm and its current frame
 * view, switching on the event's source. The Next, Previous, Repeat and Stop commands first cancel
 * the owner's timer and stop progress. They then decide whether to change frames, finish playback
 * or act on the current view. The remaining cases resume, abort, schedule automatic advance,
 * toggle interaction, record the gestures payload, or resume a newly generated frame.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.model.ExitReason;
import com.zenvitor.android.model.NavigationDirection;
import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.PlayEvent;

class PlayCommandRunnable implements Runnable {
    final ActivityPlayForm owner;
    final PlayEvent model;

    PlayCommandRunnable(ActivityPlayForm owner, PlayEvent model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        // The frame view is read once, before the switch, so every branch acts on the view that
        // was current when the command arrived.
        BasePlayerView fragmentData = owner.currentFrameView();
        switch (model.getSource()) {
            case Next:
                owner.cancelTimer();
                owner.stopProgress();
                owner.direction = NavigationDirection.Forward;
                // Next moves on only when the view is ready and at its last step: on the last
                // item, playback ends as completed, and otherwise the next frame loads.
                if (fragmentData.isReady() && fragmentData.getProgressInfo().isLast()) {
                    if (owner.currentItem.isLast())
                        owner.finishPlayback(ExitReason.PlayingCompleted);
                    else
                        owner.loadNextFrame();
                } else if (!owner.currentItem.getKey().equals(PlayTypeNames.getIntermediate()) && !fragmentData.isReady() && fragmentData.getProgressInfo().isLast()
                        && owner.currentItem.isLast())
                    owner.finishPlayback(ExitReason.UserCanceled);
                else {
                    // The branch above ends playback as user-canceled when a view that is not
                    // ready sits at its last step on the last item and the item key is not the
                    // intermediate type; every other Next case resumes the view.
                    fragmentData.resume();
                }
                break;
            case Previous:
                owner.cancelTimer();
                owner.stopProgress();
                owner.direction = NavigationDirection.Backward;
                // Previous within a frame's steps only releases the view. At the first step the
                // view is kept when this is the first item or the pending frame is not muted;
                // otherwise loadNextFrame is called while the direction is still Backward, and
                // then the view is released.
                if (!fragmentData.getProgressInfo().isFirst()) {
                    fragmentData.release();
                } else if (owner.currentItem.isFirst() || !owner.pendingFrame.isMuted()) {
                    // Direction goes back to Forward because no frame is loaded or released in
                    // this branch.
                    owner.direction = NavigationDirection.Forward;
                } else {
                    owner.loadNextFrame();
                    fragmentData.release();
                }
                break;
            case Repeat:
                owner.cancelTimer();
                owner.stopProgress();
                // Repeat pauses and resets the current view without changing frames.
                fragmentData.pause();
                fragmentData.reset();
                break;
            case Stop:
                owner.cancelTimer();
                owner.stopProgress();
                fragmentData.pause();
                break;
            case Start:
                // Start resumes the view without touching the timer or progress.
                fragmentData.resume();
                break;
            case Abort:
                owner.finishPlayback(ExitReason.UserCanceled);
                break;
            case AFMode:
                owner.scheduleAdvance(model);
                break;
            case UserInteractionDisabled:
                owner.pendingFrame.setEnabled(false);
                break;
            case UserInteractionEnabled:
                owner.pendingFrame.setEnabled(true);
                break;
            case Gestures:
                // The payload is cast to Boolean, so a Gestures event must carry a Boolean; a null
                // payload fails when it is unboxed into the field.
                owner.hasNextFrame = (Boolean) model.getPayload();
                break;
            case FrameGenerated:
                // A freshly generated frame is resumed only when the current item is not the
                // first.
                if (!owner.currentItem.isFirst())
                    fragmentData.resume();
                break;
        }
    }
}
