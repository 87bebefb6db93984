package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.OnFinishListener;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.media.PlayerEntry;
import com.zenvitor.android.media.PlayerPool;
import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.PlaybackType;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.PageProgress;
import com.zenvitor.android.presentation_module.common.PlayEvent;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PlayRequest;
import com.zenvitor.android.presentation_module.common.PlayTiming;
import com.zenvitor.android.intents.FrameGenerationIntent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows quiz-style playback one frame at a time, with animated transitions between frames and a
 * hint panel that appears after a delay on quiz frames.
 */
public class GameQuizPlaybackLrPanel extends BasePlayerView implements PlaybackItemListener, GameListener, MediaProvider {

    public GameQuizPlaybackLrPanel(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.control_playbacklrpanel, this);
        rootLayout = (ViewGroup)findViewById(R.id.pnlRoot_PlaybackLrPanel);
        rootLayout.setBackgroundColor(Color.WHITE);
        mediaController = new PlayerPool();
        // frameNo counts frame changes and is compared with a frame's position when its hint delay
        // ends.
        frameNo = 0;
        paused = false;
        frameHolder = new PlaybackCursor();
        frameHolder.setListener(this);
        frameInfo = new FrameViewPool();
    }

    ViewGroup rootLayout;
    ControlHintsView quizView;
    private FrameView currentFrame;
    private Timer delayTimer;

    // Shows the quiz hint panel if the delay for the still current frame has elapsed.
    private void onDelayElapsed(final int position) {
        // Runs on the Timer thread. Setting paused means at most one hint is shown until something
        // schedules again.
        if (paused)
            return;
        paused = true;
        // A pending hint is shown only if the timer was not cancelled and no frame change has
        // bumped frameNo since it was scheduled.
        if (delayTimer != null && position == frameNo) {
            if (quizView != null)
                 quizView = null;
            quizView = new ControlHintsView(AppUtils.getContext());
            final ControlHintsView hintsView = quizView;
            // View work is posted to the UI thread because this method is reached from the Timer
            // thread.
            rootLayout.post(new Runnable() {
                public void run() {
                    if (quizView != hintsView)
                        return;
                    hintsView.showHints(PlaybackType.GAME_QUIZ, state.getViewInfo(), state.isEnabled());
                    RelativeLayout.LayoutParams quizParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
                    quizParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rootLayout.addView(hintsView, quizParams);
                    hintsView.startAnimation(AnimationUtils.loadAnimation(AppUtils.getContext(),
                            R.anim.slidefrominvisibletovisible));
                }
            });
        }
        // The timer is discarded whether or not the hint was shown, so one schedule fires at most
        // once.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * The flag passed on becomes the copy argument of getMediaSource: false for the current page,
     * true for its neighbours. For a forward move at index 5, pages 5, 6 and 4 are loaded and page
     * 3's subtitles are recycled.
     */
    private void preloadAround(int startIndex, int endIndex) {
        PlayPage current = frameHolder.getItemAt(startIndex);
        loadMediaForParts(current, false);
        PlayPage next = frameHolder.getItemAt(startIndex + 1);
        loadMediaForParts(next, true);
        PlayPage previous = frameHolder.getItemAt(startIndex - 1);
        loadMediaForParts(previous, true);
        PlayPage last = frameHolder.getItemAt(endIndex - 1);
        preloadMedia(last);
    }

    private void preloadMedia(PlayPage frame) {
        // Pages that are null are skipped here and in loadMediaForParts.
        if (frame != null)
            for (String path : frame.getSubtitles())
                mediaController.recycle(path);
    }

    private void loadMediaForParts(PlayPage frame, boolean release) {
        if (frame != null) {
            for (String path : frame.getSubtitles()) {
                createPlayer(path, release);
            }
        }
    }

    private void changeFrame(PlayPage frames, ScrollDirection recent) {
        // Same direction on a quiz frame replays the question in the existing view. frameNo is not
        // bumped and paused is set, so no pending hint appears.
        if (recent == ScrollDirection.Same && currentFrame != null
                && currentFrame.getFrameType() == ExerciseType.GAME_QUIZ) {
            QuizPlaybackFrame playbackFrame = (QuizPlaybackFrame) currentFrame;
            paused = true;
            if (quizView != null)
                rootLayout.removeView(quizView);
            playbackFrame.showQuestion();
        } else {
            // Bumping frameNo makes any hint still scheduled for the old frame a no-op.
            frameNo++;
            if (quizView != null) {
                rootLayout.removeView(quizView);
                quizView = null;
            }
            int index = frameHolder.getIndex();
            if (recent == ScrollDirection.Backward)
                preloadAround(index, index + 3);
            else if (recent == ScrollDirection.Forward)
                preloadAround(index, index - 1);
            else
                preloadAround(index, index);
            FrameView newFrame = frameInfo.obtainView(frames.getSourceInfo(), getContext());
            newFrame.bind(frames, frameNo);
            newFrame.mediaManager = this;
            if (newFrame.getFrameType() == ExerciseType.GAME_QUIZ)
                ((GameQuizFrameView) newFrame).setGameListener(this);
            // Interaction stays disabled until enableUserInteraction runs, either below or after
            // the transition completes.
            forwardEvent(new PlayEvent(null,
                    PresentationCommand.UserInteractionDisabled));
            FrameView fromView = currentFrame;
            //<editor-fold desc="Positioning frame in parent">
            RelativeLayout.LayoutParams prms = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            prms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            prms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            newFrame.select();
            newFrame.loadPath();
            // The new frame is added while the old one is still attached, so both are on screen
            // during the transition.
            rootLayout.addView(newFrame, prms);
            currentFrame = newFrame;
            currentFrame.setBackgroundColor(Color.WHITE);
            if (fromView != null)
                fromView.pause();
            // Duration is the base plus the offset span. For example, base 500, start 100 and end
            // 300 give 700.
            if (fromView != null && !finished)
                runTransition(fromView, currentFrame, recent, state.getFrameCount() + (state.getDuration() - state.getPosition()));
            else {
                if (fromView != null) {
                    fromView.deselect();
                    rootLayout.removeView(fromView);
                }
                enableUserInteraction();
            }
            // finished skips the animation for just this one change.
            if (finished)
                finished = false;
        }
    }

    private void onTransitionEnd(final FrameView fromView) {
        // Posted so completion runs on the UI thread after the animation's callback returns.
        rootLayout.post(new Runnable() {
            public void run() {
                completeTransition(fromView);
            }
        });
    }

    private void runTransition(final FrameView fromView, final FrameView toView, ScrollDirection recent, int duration) {
        // Every case must end in onTransitionEnd. On the animated path it is the only way
        // interaction is re-enabled after changeFrame disabled it. Any non-Forward direction uses
        // the reverse animation.
        switch (state.getControls()) {
            case None:
                onTransitionEnd(fromView);
                break;
            case Flip:
                if (recent == ScrollDirection.Forward)
                    TransitionAnimations.crossFadeViews(fromView, toView, new OnFinishListener() {
                        public void onFinished() {
                            onTransitionEnd(fromView);
                        }
                    }, duration);
                else {
                    TransitionAnimations.crossFadeOutViews(fromView, toView, new OnFinishListener() {
                        public void onFinished() {
                            onTransitionEnd(fromView);
                        }
                    }, duration);
                }
                break;
            case Fade:
                TransitionAnimations.crossFadeInOut(fromView, toView, new OnFinishListener() {
                    public void onFinished() {
                        onTransitionEnd(fromView);
                    }
                }, duration);
                break;
            case CrossFade:
                TransitionAnimations.crossFadeNoDelay(fromView, toView, new OnFinishListener() {
                    public void onFinished() {
                        onTransitionEnd(fromView);
                    }
                }, duration);
                break;
            case Swipe:
                if (recent == ScrollDirection.Forward)
                    TransitionAnimations.slideTransition(fromView, toView, new OnFinishListener() {
                        public void onFinished() {
                            onTransitionEnd(fromView);
                        }
                    }, duration);
                else
                    TransitionAnimations.slideTransitionReverse(fromView, toView, new OnFinishListener() {
                        @Override
                        public void onFinished() {
                            onTransitionEnd(fromView);
                        }
                    }, duration);
                break;
            case Curl:
                if (recent == ScrollDirection.Forward)
                    TransitionAnimations.showPageCurl(true, (RelativeLayout) rootLayout, fromView, toView, new OnFinishListener() {
                        @Override
                        public void onFinished() {
                            onTransitionEnd(fromView);
                        }
                    }, duration);
                else
                    TransitionAnimations.showPageCurlReverse(true, (RelativeLayout) rootLayout, fromView, toView, new OnFinishListener() {
                        @Override
                        public void onFinished() {
                            onTransitionEnd(fromView);
                        }
                    }, duration);
                break;
        }
    }

    private void scheduleDelayedShow(final FrameView frameView, final int duration) {
        // Fires hintDuration + duration ms later on the Timer's own thread. pause() cancels it
        // through delayTimer.
        if (delayTimer != null)
            delayTimer.cancel();
        delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {
            public void run() {
                onDelayElapsed(frameView.position);
            }
        }, ControlHintsView.hintDuration + duration);
    }

    @Override
    public void onAnswerTouched(HintType type, Point position) {

    }

    @Override
    public void onGameResult(PresentationCommand command) {
        // Any game result only disables interaction; the command itself is not used.
        forwardEvent(new PlayEvent(null,
                PresentationCommand.UserInteractionDisabled));
    }


    private void enableUserInteraction() {
        // Requires currentFrame to be set. Every caller runs after changeFrame has assigned it.
        currentFrame.onHide();
        currentFrame.setEnabled(true);
        TransitionAnimations.clearCachedBitmap();
        forwardEvent(new PlayEvent(null,
                PresentationCommand.UserInteractionEnabled));
    }

    private void completeTransition(FrameView previous) {
        // Quiz frames clear their views once they have been transitioned away from.
        if (previous != null && previous.getFrameType() == ExerciseType.GAME_QUIZ) {
            ((GameQuizFrameView) previous).clearViews();
        }
        if (previous != null) {
            previous.deselect();
            rootLayout.removeView(previous);
        }
        enableUserInteraction();
    }

    @Override
    public PlayerEngine createPlayer(String path, boolean copy) {
        PlayerEntry res = mediaController.getPlayer(path, copy);
        // Returns null when the pool has no entry for the path.
        return (res == null) ? null : res.getPlayer();
    }

    @Override
    public void applyConfiguration(Configuration newConfig) {
        // Pausing first stops the hint timer and all players before the frame re-lays itself out.
        pause();
        if (currentFrame != null)
            currentFrame.applyConfiguration(newConfig);
    }

    @Override
    public void bindPlayInfo(PlayRequest playRequest, boolean isNewRequest) {
        // The cursor is reset and frame generation restarted only when isNewRequest is false.
        if (!isNewRequest) {
            frameHolder.reset();
            FrameGenerationIntent intent = new FrameGenerationIntent(AppUtils.getContext());
            intent.setPlayItem(playRequest.settings);
            intent.setType(PlaybackType.GAME_QUIZ);
            AppUtils.getContext().startService(intent.buildIntent());
        }
    }

    @Override
    public void onFrameShown(FrameView frameView, int duration) {
        int actualDuration;
        // SYSTEM frames use their item's own duration. Other non-quiz frames clamp a negative
        // duration to 1. Quiz frames report 0 and wait for the hint instead.
        if (frameView.getFrameType() == ExerciseType.SYSTEM)
            actualDuration = ((SystemItem) frameView.getFrame()).getDuration();
        else if (frameView.getFrameType() != ExerciseType.GAME_QUIZ) {
            actualDuration = (duration < 0) ? 1 : duration;
        } else {
            if (!paused)
                scheduleDelayedShow(frameView, duration);
            actualDuration = 0;
        }
        // The raw duration is still passed alongside the adjusted one.
        forwardEvent(new PlayEvent(new PlayTiming(actualDuration,
                frameView.position.intValue(), duration, false), PresentationCommand.AFMode));
    }

    @Override
    public void onStartReached(PlaybackCursor cursor) {
        forwardEvent(new PlayEvent(null,
                PresentationCommand.Previous));
    }

    @Override
    public void onStart() {
        // Marking paused stops any pending hint from showing.
        paused = true;
        if (quizView != null) {
            rootLayout.removeView(quizView);
            quizView = null;
        }
    }

    @Override
    public void onItemChanged(PlaybackCursor cursor, PlayPage frame, ScrollDirection direction) {
        changeFrame(frame, direction);
    }

    @Override
    public void onFinish() {
        if (playForm != null) {
            playForm.onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
        }
    }

    @Override
    public boolean isReady() {
        // Only quiz frames can report ready; any other frame, or no frame, gives false.
        if (currentFrame != null) {
            if (currentFrame.getFrameType() == ExerciseType.GAME_QUIZ)
                return ((GameQuizFrameView) currentFrame).canPlayNext();
        }
        return false;
    }

    @Override
    public void start() {
        frameHolder.loadItems();
    }

    @Override
    public void onEndReached(PlaybackCursor cursor) {
        forwardEvent(new PlayEvent(null,
                PresentationCommand.Next));
    }

    @Override
    public void stop() {
        pause();
        frameHolder.moveNext();
    }

    @Override
    public void pause() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (currentFrame != null)
            currentFrame.pause();
        mediaController.stopAll();
    }

    @Override
    public void resume() {
        if (currentFrame != null)
            if (currentFrame.getFrameType() == ExerciseType.GAME_QUIZ && !((GameQuizFrameView) currentFrame).canPlayNext() &&
                    ((GameQuizFrameView) currentFrame).getCurrentPlayedPart() != FeedbackType.ANSWER)
                return;
        frameHolder.moveNext();
    }

    @Override
    public void release() {
        frameHolder.movePrevious();
    }

    @Override
    public String getKeyType() {
        return PlayTypeNames.getGamePlayback();
    }

    @Override
    public PageProgress getProgressInfo() {
        return new PageProgress(frameHolder.getCount(), frameHolder.getCurrentIndex());
    }

    @Override
    public void reset() {
        frameHolder.refresh();
    }

    @Override
    public void releaseMedia() {
        // The parent releases media first, then all frame and hint views are detached.
        super.releaseMedia();
        rootLayout.removeAllViews();
    }
}
