/*
 * Runs one quiz game frame. It builds a grid of answer views plus an optional question view, plays
 * a chain of prompt audio, gates touches, and shows stars, applause and answer feedback. Playback
 * works as a state machine: playAudio starts a clip and schedules a PlayedPartTask, which hands
 * the part that was current to handlePlayedPart, and that step picks the next clip or phase. A
 * missing or failing file goes straight to handlePlayedPart. java.util.Timer tasks call back into
 * this view from timer threads, and the pause path posts back with post. loadPath must run before
 * startPlayback, because it builds the answer views and sets the lock flags.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.model.RelativePosition;
import com.zenvitor.android.model.Timing;
import com.zenvitor.android.data.serialization.ElementList;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PresentationTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Timer;

public class GameQuizFrameView extends FrameView implements QuestionFrameListener, AnswerFrameListener, MediaProvider {
    /**
     * One view per answer slot, built by buildAnswers from item.getTimeLimit(). clearViews sets it
     * back to null until buildAnswers runs again.
     */
    ArrayList<AnswerFrameLayout> answerViews;
    private QuestionFrameLayout questionView;
    /**
     * Volatile because FeedbackClearTask reads it through cancelFeedback on a Timer thread, while
     * ShowApplauseRunnable replaces it.
     */
    volatile FrameView applauseView;
    private GridSize gridLayout;

    /**
     * Touches counted since loadPath, compared with item.getBonus() to lock answering.
     */
    private int answeredCount;
    /**
     * The pair last polled from pendingWords. Its Timing decides whether the word audio plays
     * before or after the question audio.
     */
    private Pair<Timing, String> currentWord;
    private final int defaultCount = 1;
    /**
     * Base unit for timeouts: the advance timer uses twice this value (2000 ms) and the unanswered
     * timeout five times (5000 ms).
     */
    private final int defaultDelayMs = 1000;
    /**
     * Choice audio paths, one played per wrong touch. As a PriorityQueue it returns them in the
     * strings' natural order, not in insertion order.
     */
    private Queue<String> pendingQuestions;
    /**
     * FIFO of word pairs. startPlayback polls one pair per call and refills the queue only when it
     * is empty.
     */
    private Queue<Pair<Timing, String>> pendingWords;
    /**
     * Share of the screen height given to the question strip when either option label has FLAG_4.
     * smallFontRatio applies otherwise.
     */
    private final float largeFontRatio = 0.3f;
    private final float smallFontRatio = 0.2f;
    /**
     * The active clip or phase. Click gating reads it, and PlayedPartTask reads it to decide what
     * follows.
     */
    private FeedbackType currentPlayedPart;
    private Timer feedbackTimer;
    private Timer pauseTimer;
    private Timer playbackTimer;
    private Timer advanceTimer;
    private Timer interactionTimer;
    /**
     * Package-visible so AnimationEndCallback can arm it when there is no answer audio.
     */
    Timer delayedAnswerTimer;
    private PlayerEngine audioPlayer;
    private boolean questionShown;
    private GameListener gameListener;
    /**
     * True once the pre-answer pause has passed. Answer content is shown only while it is true.
     */
    boolean pauseElapsed;
    /**
     * While true, answer touches and play buttons are ignored.
     */
    boolean answerLocked;
    private Point touchPoint;
    /**
     * Star count for a phone; tabletItemCount is used for every other device type.
     */
    private final int phoneItemCount = 5;
    private final int tabletItemCount = 10;

    public GameQuizFrameView(Context context) {
        super(context);
        pendingWords = new LinkedList<Pair<Timing, String>>();
        pendingQuestions = new PriorityQueue<String>();
    }

    /**
     * Called by FeedbackClearTask. It detaches the applause view from this media provider.
     * onFinish is reported only if feedbackTimer is still set, and the field is then cleared, so
     * each armed feedback timer finishes the game at most once.
     */
    void cancelFeedback() {
        if (applauseView != null)
            applauseView.mediaManager = null;

        if (feedbackTimer != null) {
            feedbackTimer = null;
            if (gameListener != null)
                gameListener.onFinish();
        }
    }

    /**
     * Lays out every answer first so each label has a computed size, then sets every first label
     * to the smallest first-label size and likewise for second labels. Example: sizes 24, 18 and
     * 30 all become 18. The Float.MAX_VALUE start is never applied, because each setter branch
     * needs a non-null label.
     */
    private void equalizeFontSizes() {
        float biggestFont1 = Float.MAX_VALUE;
        float biggestFont2 = Float.MAX_VALUE;

        for (int i = 0; i < answerViews.size(); i++) {
            AnswerFrameLayout answerLayout = answerViews.get(i);
            answerLayout.layoutContent();
            PresentationTextView answerLabel1 = answerLayout.getWordLabel1();
            if ((answerLabel1 != null) && (biggestFont1 > answerLabel1.getResultSizeFont()))
                biggestFont1 = answerLabel1.getResultSizeFont();
            PresentationTextView answerLabel2 = answerLayout.getWordLabel2();
            if ((answerLabel2 != null) && (biggestFont2 > answerLabel2.getResultSizeFont()))
                biggestFont2 = answerLabel2.getResultSizeFont();
        }

        for (int i = 0; i < answerViews.size(); i++) {
            AnswerFrameLayout answerLayout = answerViews.get(i);
            PresentationTextView answerLabel1 = answerLayout.getWordLabel1();
            if ((answerLabel1 != null) && (answerLabel1.getResultSizeFont() != biggestFont1))
                answerLabel1.setResultFontSize(biggestFont1);
            PresentationTextView answerLabel2 = answerLayout.getWordLabel2();
            if ((answerLabel2 != null) && (answerLabel2.getResultSizeFont() != biggestFont2))
                answerLabel2.setResultFontSize(biggestFont2);
        }
        if (questionView != null) questionView.layoutContent();
    }

    /**
     * Rebuilds after a configuration change. The WORD, QUESTION, NONE and WRONG phases re-lay the
     * grid and restart playback from the word queue. The APPLAUSE and ANSWER phases recreate the
     * full-screen applause view, or reposition, reload and reshow the existing one.
     */
    @Override
    public void applyConfiguration(Configuration config) {
        switch (getCurrentPlayedPart()) {
            case WORD:
            case QUESTION:
            case NONE:
            case WRONG: {
                layoutAnswerGrid();
                equalizeFontSizes();
                startPlayback();
            }
            break;
            case APPLAUSE:
            case ANSWER: {
                if (applauseView == null)
                    showApplauseView();
                else {
                    applauseView.setX(0);
                    applauseView.setY(0);
                    applauseView.select();
                    applauseView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    applauseView.loadPath();
                    applauseView.onShow();
                }
            }
            break;
        }
    }

    /**
     * Sets how long the stars last and what plays after a correct touch. The explanation branch
     * uses the player's position value with a 1000 ms floor: 2500 gives 2500 ms, and 600 gives
     * 1000 ms. The other branches use a 1000 ms burst and move straight to applause or answer.
     */
    private void playApplause() {
        final QuizItem quizItem = (QuizItem) frame;
        if (quizItem.isAllowRetry()) {
            setCurrentPlayedPart(FeedbackType.APPLAUSE);
            if (quizItem.getExplanation() == null || quizItem.getExplanation().isEmpty() || !new File(quizItem.getExplanation()).exists()) {
                showStars(1000, touchPoint);
                playApplauseOrAnswer();
            } else {
                // the stars last as long as the explanation audio, but at least one second
                int delayMs = 1000;
                // This player is created only to read its position value; playAudio creates its
                // own player.
                PlayerEngine playerEngine = createPlayer(quizItem.getExplanation(), false);
                if (playerEngine.getPlaybackPosition() >= 1000)
                    delayMs = playerEngine.getPlaybackPosition();
                // The part is APPLAUSE here, so when the explanation clip ends, PlayedPartTask
                // continues into playApplauseOrAnswer.
                playAudio(quizItem.getExplanation());
                showStars(delayMs, touchPoint);
            }
        } else {
            showStars(1000, touchPoint);
            playApplauseOrAnswer();
        }
    }

    /**
     * Splits the screen height between the optional question strip and the answer grid, then
     * places the answer views cell by cell. Example: on a 1000 px tall screen with ratio 0.2, the
     * strip is 199 px tall, the grid area is 800 px, and with the question on top the first row
     * starts at y 201. answerViews must hold at least getRows() times getColumns() views, since
     * index visits every cell.
     */
    private void layoutAnswerGrid() {
        // Non-GAME_QUIZ frames return here, before the cast to QuizItem.
        if (frame == null) return;
        if (frame.getSourceInfo() != ExerciseType.GAME_QUIZ) return;

        final QuizItem item = (QuizItem) frame;
        QuizOption opt = item.option;

        setBackgroundColor(frame.getStartIndex());

        final float optionRatio = opt != null && (opt.getPrimaryLabel().valueEquals(BitFlags.FLAG_4) ||
                opt.getSecondaryLabel().valueEquals(BitFlags.FLAG_4)) ? largeFontRatio : smallFontRatio;

        int containerHeight = opt == null ? DeviceInfo.getScreenHeight() : (int) (DeviceInfo.getScreenHeight() - DeviceInfo.getScreenHeight() * optionRatio);
        if (opt != null) {
            // Width is trimmed by 2 px and height by 1 px, and the strip sits at x 1, leaving a
            // one-pixel gap at the edges.
            questionView.setLayoutParams(new RelativeLayout.LayoutParams(DeviceInfo.getScreenWidth() - 2, (int) (DeviceInfo.getScreenHeight() * optionRatio) - 1));
            if (item.getLayout() == RelativePosition.BELOW) {
                questionView.setX(1);
                questionView.setY((int) (DeviceInfo.getScreenHeight() - DeviceInfo.getScreenHeight() * optionRatio) + 1);
            } else {
                questionView.setX(1);
                questionView.setY(0);
            }
        }

        int offsetX = 1;
        int offsetY = 1;

        // With the question below the grid, the first row starts at the top edge. With the
        // question on top, the first row starts one pixel under the strip. Without a question view
        // it stays at 1.
        if (questionView != null && item.getLayout() == RelativePosition.BELOW) {
            offsetY = 1;
        } else if (questionView != null) {
            offsetY = (int) (DeviceInfo.getScreenHeight() * optionRatio) + 1;
        }
        // rows below the first are shifted down by the question area when it sits on top
        int gridTop = questionView != null && item.getLayout() != RelativePosition.BELOW
                ? (int) (optionRatio * DeviceInfo.getScreenHeight()) : 0;

        // The grid shape comes from getTimeLimit(), the same count buildAnswers uses for the
        // number of answer views, together with the current orientation.
        gridLayout = GridSize.fromLayout(item.getTimeLimit(), AppUtils.getContext().getResources().getConfiguration().orientation);
        // Each cell gives up 2 px to spacing. Example: 720 px across 3 cells gives 238 px views
        // placed 240 px apart.
        int viewWidth = DeviceInfo.getScreenWidth() / gridLayout.getRows() - 2;
        int viewHeight = containerHeight / gridLayout.getColumns() - 2;
        int index = 0;

        // The outer loop steps along y getColumns() times and the inner loop steps along x
        // getRows() times, matching the divisors used for viewHeight and viewWidth.
        for (int rowIndex = 0; rowIndex < gridLayout.getColumns(); rowIndex++) {
            for (int colIndex = 0; colIndex < gridLayout.getRows(); colIndex++) {
                int marginTop = rowIndex == 0 ? offsetY : rowIndex * (viewHeight + 2) + 1 + gridTop;
                int marginLeft = colIndex == 0 ? offsetX : colIndex * (viewWidth + 2) + 1;

                AnswerFrameLayout currentView = answerViews.get(index);
                currentView.setX(marginLeft);
                currentView.setY(marginTop);
                android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                currentView.setLayoutParams(layoutParams);
                index++;
            }
        }
    }

    /**
     * Builds the applause view for the quiz's inner item. It is chosen by source type, made to
     * fill its parent, bound at index 0, loaded and selected. mediaManager is set to this view, so
     * the applause view's createPlayer calls pass through here to the outer media manager.
     */
    FrameView createFrameView(QuizItem quizRef) {
        FrameView frame = createViewByType(quizRef.item);
        frame.mediaManager = this;
        frame.setX(0);
        frame.setY(0);
        frame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frame.bind(quizRef.item, 0);
        frame.loadPath();
        frame.select();
        return frame;
    }

    /**
     * Any source type not listed falls back to WordFrameView.
     */
    private FrameView createViewByType(FramePage pbItem) {
        switch (pbItem.getSourceInfo()) {
            case PICTURE:
                return new PictureFrame(getContext());
            case VIDEO:
                return new VideoFrameView(getContext());
            case SYSTEM:
                return new SystemFrame(getContext());
            case WORD_SPLIT:
                return new WordSplitFrameView(getContext());
            default:
                return new WordFrameView(getContext());
        }
    }

    /**
     * Posting moves the view changes onto the view's thread. handlePlayedPart can reach this
     * method from a PlayedPartTask running on a Timer thread.
     */
    private void showApplauseView() {
        post(new ShowApplauseRunnable(this));
    }

    /**
     * Creates 5 star images on phones and 10 on other devices, and scatters them from the touch
     * point over intervalMs.
     */
    private void showStars(int intervalMs, Point offScreenPoint) {
        ArrayList<View> starList = new ArrayList<View>();
        int starCount = (DeviceInfo.getDeviceType() == DeviceType.PHONE) ? phoneItemCount : tabletItemCount;
        for (int index = 0; index < starCount; index++) {
            ImageView starImage = new ImageView(getContext());
            starImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.presentationstar));
            starImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            starList.add(starImage);
        }

        TransitionAnimations.scatterViews(starList, this, offScreenPoint, intervalMs, null);
    }

    /**
     * Runs on a wrong touch. It refills the choice queue when empty, then plays the next choice
     * only if isShowCorrect is set. Polling consumes each choice, so repeated wrong touches step
     * through the choices and start over after a refill.
     */
    private void playNextQuestion() {
        final QuizItem quizRef = (QuizItem) frame;
        if (pendingQuestions.size() == 0) loadQuestions();
        if (quizRef.isShowCorrect() && (pendingQuestions.size() > 0)) playAudio(pendingQuestions.poll());
    }

    private void loadQuestions() {
        pendingQuestions.clear();
        final QuizItem quizRef = (QuizItem) frame;
        if (quizRef.getChoices() == null) return;

        for (String choice : quizRef.getChoices()) {
            pendingQuestions.add(choice);
        }
    }

    /**
     * Opens the answering phase after the prompt chain. If the pause has already elapsed, answers
     * unlock at once.
     */
    private void scheduleNextPrompt(int secondsDelay) {
        if (pauseElapsed) {
            startInteractionTimer();
            answerLocked = false;
            return;
        }

        // A positive delay is in seconds and arms PauseTimerTask; for example, 3 gives 3000 ms.
        // Zero or a negative value unlocks answers immediately and shows their content.
        if (secondsDelay > 0) {
            pauseTimer = new Timer();
            pauseTimer.schedule(new PauseTimerTask(this), secondsDelay * 1000);
        } else {
            answerLocked = false;
            pauseElapsed = true;
            startInteractionTimer();
            updateContentVisibility();
        }
    }

    @Override
    public boolean bind(PlayPage playPage, Integer pageIndex) {
        return super.bind(playPage, pageIndex);
    }

    /**
     * Binding only resets the phase to QUESTION; the views are built in loadPath.
     */
    @Override
    public boolean bindContent() {
        setCurrentPlayedPart(FeedbackType.QUESTION);
        return true;
    }

    @Override
    public void onProgress(int ms) {
    }

    /**
     * Delegates to the outer media manager. This view in turn serves as the media provider for its
     * applause frame.
     */
    @Override
    public PlayerEngine createPlayer(String filePath, boolean completionNotified) {
        return mediaManager.createPlayer(filePath, completionNotified);
    }

    /**
     * The question audio replays only while answers are unlocked and no word, question, applause
     * or answer clip is running, so a replay cannot cut into the prompt chain or the feedback.
     */
    @Override
    public void onPlayClicked(QuestionFrameLayout questionView) {
        if (!answerLocked && (getCurrentPlayedPart() != FeedbackType.APPLAUSE) && (getCurrentPlayedPart() != FeedbackType.ANSWER)
                && (getCurrentPlayedPart() != FeedbackType.QUESTION) && (this.getCurrentPlayedPart() != FeedbackType.WORD))
            playAudio(((QuizItem) frame).getQuestion());
    }

    /**
     * Handles an answer touch. The touch point is stored first so the star burst can start from
     * it.
     */
    @Override
    public void onFrameClicked(AnswerFrameLayout answerLayout, Point touchCoord) {
        touchPoint = touchCoord;

        if (!answerLocked) {

            // onStart is reported even when the phase check below then ignores the touch.
            if (gameListener != null)
                gameListener.onStart();

            if ((getCurrentPlayedPart() == FeedbackType.APPLAUSE) || (getCurrentPlayedPart() == FeedbackType.ANSWER)
                    || (getCurrentPlayedPart() == FeedbackType.QUESTION))
                return;

            if (answerLayout.getAnswer() == HintType.NONE) {
                answerLayout.showOverlay();
                playNextQuestion();
            } else if (answerLayout.getAnswer() == HintType.IT_IS_THOUGHT) {
                cancelInteractionTimer();
                playApplause();
                if (frame != null && frame.getSourceInfo() == ExerciseType.GAME_QUIZ)
                    ((QuizItem) frame).setRandomized(true);
                // The increment below turns this -1 into 0. A correct touch on its own therefore
                // reaches the bonus limit only when getBonus() is 0 or less.
                answeredCount = -1;
                answerLocked = true;
            }

            if (gameListener != null) {
                gameListener.onAnswerTouched(answerLayout.getAnswer(), touchCoord);
            }

            answeredCount += 1;
            final QuizItem item = (QuizItem) frame;
            // Once counted touches reach getBonus() (with a bonus of 3, on the third touch),
            // answering locks. InteractionTimeoutTask then runs 2000 ms later, but only when a
            // listener is set.
            if (answeredCount >= item.getBonus()) {
                answerLocked = true;
                cancelInteractionTimer();
                cancelAdvanceTimer();

                if (gameListener != null) {
                    gameListener.onGameResult(PresentationCommand.UserInteractionDisabled);
                    advanceTimer = new Timer();
                    advanceTimer.schedule(new InteractionTimeoutTask(this), defaultDelayMs * 2);
                }
            }
        }
    }

    private void cancelAdvanceTimer() {
        if (advanceTimer != null) {
            advanceTimer.cancel();
            advanceTimer = null;
        }
    }

    /**
     * Same gating as onPlayClicked for the question.
     */
    @Override
    public void onPlayClicked(AnswerFrameLayout answerLayout, String audioFile) {
        if (!answerLocked && (getCurrentPlayedPart() != FeedbackType.APPLAUSE) && (getCurrentPlayedPart() != FeedbackType.ANSWER) &&
                (getCurrentPlayedPart() != FeedbackType.QUESTION) && (this.getCurrentPlayedPart() != FeedbackType.WORD))
            playAudio(audioFile);
    }

    /**
     * Reports interaction enabled and restarts the 5000 ms UnansweredTimeoutTask. Any earlier
     * timeout is cancelled first, so only one is pending.
     */
    final void startInteractionTimer() {
        if (gameListener != null)
            gameListener.onGameResult(PresentationCommand.UserInteractionEnabled);
        cancelInteractionTimer();
        interactionTimer = new Timer();
        interactionTimer.schedule(new UnansweredTimeoutTask(this), defaultDelayMs * 5);
    }

    private void cancelInteractionTimer() {
        if (interactionTimer != null) {
            interactionTimer.cancel();
            interactionTimer = null;
        }
    }

    /**
     * Acts only in the ANSWER phase: it arms FeedbackClearTask for the reported duration. Zero or
     * a negative value is clamped to 1 ms, so the feedback still ends.
     */
    @Override
    public void onFrameShown(FrameView frame, int durationMs) {
        if (getCurrentPlayedPart() == FeedbackType.ANSWER) {
            if (durationMs <= 0) durationMs = 1;
            feedbackTimer = new Timer();
            feedbackTimer.schedule(new FeedbackClearTask(this), durationMs);
        }
    }

    /**
     * Hiding restarts the prompt chain through startPlayback.
     */
    @Override
    public void onHide() {
        startPlayback();
    }

    /**
     * Answer content follows pauseElapsed and question content follows questionShown. Null views
     * are skipped, so this can run before the views exist or after they are cleared.
     */
    final void updateContentVisibility() {
        if (answerViews != null) {
            for (AnswerFrameLayout answerLayout : answerViews)
                answerLayout.setShowContent(pauseElapsed);
        }
        if (questionView != null)
            questionView.setShowContent(questionShown);
    }

    /**
     * Cancels the advance, interaction, pause, playback and feedback timers and stops audio. It
     * then pauses and deselects the applause view before the superclass pause runs.
     */
    @Override
    public void pause() {
        cancelAdvanceTimer();
        cancelInteractionTimer();
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        stopPlayback();
        if (feedbackTimer != null) {
            feedbackTimer.cancel();
            feedbackTimer = null;
        }
        if (applauseView != null) {
            applauseView.pause();
            applauseView.deselect();
        }
        super.pause();
    }

    final void setCurrentPlayedPart(FeedbackType part) {
        currentPlayedPart = part;
    }

    public FeedbackType getCurrentPlayedPart() {
        return currentPlayedPart;
    }

    @Override
    public ExerciseType getFrameType() {
        return ExerciseType.GAME_QUIZ;
    }

    /**
     * Resets per-frame state and rebuilds the views.
     */
    @Override
    public void loadPath() {
        if (frame == null) return;

        answeredCount = 0;
        final QuizItem quizRef = (QuizItem) frame;
        questionShown = false;
        // A difficulty of -1 means no pause: answers start unlocked and visible. Any other value
        // keeps them locked until scheduleNextPrompt runs.
        pauseElapsed = quizRef.getDifficulty() == -1;
        answerLocked = !pauseElapsed;
        buildAnswers(quizRef);
    }

    /**
     * Advances the chain when a clip ends. With a BEFORE word, or no word, the word audio plays
     * first under QUESTION, then the question audio under WORD, then the answer phase. With an
     * AFTER word, the question audio plays first under WORD, then the word audio under QUESTION,
     * then the answer phase. APPLAUSE and ANSWER lead into the feedback steps.
     */
    void handlePlayedPart(FeedbackType part) {
        switch (part) {
            case NONE:
                break;
            case WORD:
                if ((currentWord == null) || (currentWord.first == Timing.BEFORE)) {
                    advanceAfterWord();
                    currentWord = null;
                } else {
                    setCurrentPlayedPart(FeedbackType.QUESTION);
                    playAudio(currentWord.second);
                }
                break;
            case QUESTION:
                if ((currentWord == null) || (currentWord.first == Timing.BEFORE))
                    playQuestionAudio();
                else {
                    advanceAfterWord();
                    currentWord = null;
                }
                break;
            case APPLAUSE:
                playApplauseOrAnswer();
                break;
            case ANSWER:
                finishAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after a correct answer. An image with state SET_G, or a missing inner item, ends the
     * frame. SET_H plays the item's description as the ANSWER clip. Anything else shows the
     * applause view.
     */
    private void playApplauseOrAnswer() {
        QuizItem item = (QuizItem) frame;
        if (item.getImage().supportsState(ElementList.SET_G) || (item.item == null))
            disableInteraction();
        else if (item.getImage().supportsState(ElementList.SET_H)) {
            setCurrentPlayedPart(FeedbackType.ANSWER);
            playAudio(item.item.getDescription());
        } else
            showApplauseView();
    }

    /**
     * Removes the previous applause, question and answer views before creating new ones, so
     * rebinding never stacks views. Binding reads item.getItems().get(i) for each slot, so that
     * list must have at least getTimeLimit() entries.
     */
    private void buildAnswers(final QuizItem item) {
        if (applauseView != null) {
            removeView(applauseView);
            applauseView = null;
        }
        if (questionView != null) {
            removeView(questionView);
            questionView = null;
        }
        if (answerViews != null) {
            for (AnswerFrameLayout view : answerViews) {
                removeView(view);
            }
            answerViews.clear();
            answerViews = null;
        }
        answerViews = new ArrayList<>();
        for (int index = 0; index < item.getTimeLimit(); index++) {
            AnswerFrameLayout answer = new AnswerFrameLayout(this.getContext());
            answer.setListener(this);
            addView(answer);
            answerViews.add(answer);
        }
        if (item.option != null) {
            questionView = new QuestionFrameLayout(getContext());
            questionView.setListener(this);
            addView(questionView);
        }
        layoutAnswerGrid();
        for (int i = 0; i < answerViews.size(); i++) {
            AnswerFrameLayout answerLayout = answerViews.get(i);
            answerLayout.bind(item.getItems().get(i));
            // Each answer whose frame level equals item.index gets IT_IS_THOUGHT, which
            // onFrameClicked treats as correct. All others get NONE.
            answerLayout.setAnswer(item.index == answerLayout.getFrameBase().getLevel() ? HintType.IT_IS_THOUGHT : HintType.NONE);
            answerLayout.setListener(this);
        }

        if (questionView != null) {
            // The second argument is true only when the question path is non-empty and the item is
            // skippable.
            questionView.bind(item.option, item.getQuestion() != null
                    && !item.getQuestion().isEmpty() && item.isSkippable());
            questionView.setListener(this);
        }

        equalizeFontSizes();
        updateContentVisibility();
    }

    /**
     * Starts the prompt chain. Without word pairs, only the question audio plays, under WORD. With
     * pairs, one pair is taken per call, and only when isFinished() is true; otherwise nothing
     * plays.
     */
    public void startPlayback() {
        QuizItem quizRef = (QuizItem) frame;
        if (quizRef.getPairs() == null || quizRef.getPairs().size() == 0) {
            markQuestionShown();
            setCurrentPlayedPart(FeedbackType.WORD);
            playAudio(quizRef.getQuestion());
            return;
        }

        if (pendingWords.size() == 0) loadPendingWords();

        if (quizRef.isFinished() && (pendingWords.size() > 0)) {
            currentWord = pendingWords.poll();
            if (currentWord.first == Timing.AFTER) {
                markQuestionShown();
                setCurrentPlayedPart(FeedbackType.WORD);
                playAudio(quizRef.getQuestion());
            } else {
                setCurrentPlayedPart(FeedbackType.QUESTION);
                playAudio(currentWord.second);
            }
        }
    }

    private void loadPendingWords() {
        pendingWords.clear();
        final QuizItem quizRef = (QuizItem) frame;
        if ((quizRef != null) && (quizRef.getPairs() != null))
            pendingWords.addAll(quizRef.getPairs());
    }

    /**
     * Final step for a frame: it cancels both timeouts, then reports interaction disabled and
     * finish to the listener.
     */
    final void disableInteraction() {
        cancelInteractionTimer();
        cancelAdvanceTimer();

        if (gameListener != null)
            gameListener.onGameResult(PresentationCommand.UserInteractionDisabled);
        if (gameListener != null)
            gameListener.onFinish();
    }

    private void finishAnswer() {
        disableInteraction();
    }

    /**
     * Ends the prompt chain and schedules the answer phase with getDifficulty() seconds of pause.
     */
    private void advanceAfterWord() {
        QuizItem item = (QuizItem) frame;
        scheduleNextPrompt(item.getDifficulty());
        super.refreshDuration(0);
    }

    /**
     * Marks the question as shown even when its audio is missing. In that case the chain skips
     * straight to the answer phase.
     */
    private void playQuestionAudio() {
        QuizItem item = (QuizItem) frame;
        markQuestionShown();
        if ((item.getQuestion() == null) || item.getQuestion().isEmpty()
                || !new File(item.getQuestion()).exists())
            advanceAfterWord();
        else {
            setCurrentPlayedPart(FeedbackType.WORD);
            playAudio(item.getQuestion());
        }
    }

    private void markQuestionShown() {
        questionShown = true;
        updateContentVisibility();
    }

    /**
     * Stops any running clip first. A null, empty or missing path, or any exception while
     * starting, calls handlePlayedPart directly with the current part. The chain then carries on
     * as if the clip had ended, and several steps can run in one call. Otherwise PlayedPartTask
     * fires getPlaybackPosition() + 100 ms later.
     */
    void playAudio(String file) {
        try {
            stopPlayback();
            if ((file == null) || file.isEmpty() || !new File(file).exists())
                handlePlayedPart(this.getCurrentPlayedPart());
            else {
                audioPlayer = createPlayer(file, false);
                audioPlayer.startPlayback();
                playbackTimer = new Timer();
                playbackTimer.schedule(new PlayedPartTask(this), audioPlayer.getPlaybackPosition() + 100);
            }
        } catch (Exception ignored) {
            handlePlayedPart(this.getCurrentPlayedPart());
        }
    }

    /**
     * Cancelling playbackTimer keeps a pending PlayedPartTask from advancing the chain after a
     * stop.
     */
    final void stopPlayback() {
        if (audioPlayer != null)
            audioPlayer.pausePlayback();
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    /**
     * Becomes true once a GAME_QUIZ item is marked randomized, which happens on a correct touch or
     * when InteractionTimeoutTask fires.
     */
    public boolean canPlayNext() {
        return (frame != null) && (frame.getSourceInfo() == ExerciseType.GAME_QUIZ)
                && ((QuizItem) frame).isRandomized();
    }

    /**
     * Removes all child quiz views and nulls their references; loadPath rebuilds them through
     * buildAnswers.
     */
    public void clearViews() {
        if (answerViews != null) {
            for (AnswerFrameLayout view : answerViews) {
                removeView(view);
            }
            answerViews.clear();
            answerViews = null;
        }
        if (questionView != null) {
            removeView(questionView);
            questionView = null;
        }
        if (applauseView != null) {
            removeView(applauseView);
            applauseView = null;
        }
    }

    public void setGameListener(GameListener listener) {
        gameListener = listener;
    }
}
