/*
 * Plays a presentation full screen, one frame view at a time. onCreate builds the views, the play
 * queue, the frame factory and a broadcast receiver. onResume then either starts a new session
 * behind a white page-curl transition or restarts the current frame view. Navigation commands come
 * from swipes, taps, silence detection and timers as PlayEvent objects posted to the UI thread.
 * loadNextFrame removes the old view, asks the queue for the next request, skips items that need
 * no view and attaches the new one. finishPlayback releases the detector, timer and media, logs an
 * analytics event and finishes the activity.
 */
package com.zenvitor.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.audio2.SilenceListener;
import com.zenvitor.android.audio2.VoiceActivityDetector;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.FontCache;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.OnFinishListener;
import com.zenvitor.android.help_classes.SettingsManager;
import com.zenvitor.android.help_classes.StorageType;
import com.zenvitor.android.help_classes.SwipeCallback;
import com.zenvitor.android.help_classes.PlayFormSwipeTouchListener;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.intents.PresentationIntent;
import com.zenvitor.android.model.AutoforwardType;
import com.zenvitor.android.model.Constants;
import com.zenvitor.android.model.ExitReason;
import com.zenvitor.android.model.NavigationDirection;
import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.model.PresentationMode;
import com.zenvitor.android.model.TransitionEffect;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.presentation_module.PlayItem;
import com.zenvitor.android.presentation_module.PlayQueuePresenter;
import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.PlaybackCallback;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.ContentHolder;
import com.zenvitor.android.presentation_module.common.PlayEvent;
import com.zenvitor.android.presentation_module.common.PlayFormCallback;
import com.zenvitor.android.presentation_module.common.PlayRequest;
import com.zenvitor.android.presentation_module.common.PlayTiming;
import com.zenvitor.android.presentation_module.common.PlayerState;
import com.zenvitor.android.presentation_module.common.PlayerViewRegistry;
import com.zenvitor.android.presentation_module.playback_lr.PlaybackFrameFactory;
import com.zenvitor.android.presentation_module.playback_lr.ServiceFrameBuilder;

import java.io.InvalidObjectException;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * Implements the swipe, silence, form and playback callbacks so that each input source can turn
 * into the same PlayEvent commands.
 */
public class ActivityPlayForm extends ActivityBase implements View.OnClickListener, SwipeCallback, SilenceListener, PlayFormCallback, PlaybackCallback {
    ViewGroup rootGroup;

    public PlayQueuePresenter playQueue;
    public PlayFormSwipeTouchListener playFormController;

    /**
     * Set by prepare() from the play queue. The send*Action methods read its isEnabled() flag
     * without a null check, so prepare must run before any swipe or tap arrives.
     */
    PlayerState pendingFrame;
    PlayRequest currentItem;
    /**
     * Refreshed from pendingFrame.isMuted() each time loadNextFrame attaches a new view.
     */
    boolean hasNextFrame;
    /**
     * True from onCreate until finishPlayback. It gates onSilence and makes handlePause choose
     * between pausing and releasing the current view.
     */
    boolean isPlaying;
    /**
     * Reset to -1 by prepare(). sendAutoNavigation compares it with the current view's frame
     * number.
     */
    int frameNo;

    /**
     * Holds at most one pending Timer: every place that schedules a task calls cancelTimer first.
     */
    private Timer timer;
    private BroadcastReceiver frameReceiver;
    private ImageView exitButton;

    private PlayerViewRegistry frameRenderer;
    private int lessonsPlayed;
    private boolean isCoursePresentation;
    private Date startTime;

    /**
     * Created lazily by startProgress and set back to null by releaseProgress, so a later start
     * builds a fresh detector.
     */
    VoiceActivityDetector progressTimer;

    /**
     * Uuid of the launching intent. It is compared with, and stored as, the settings value that
     * decides between a new session and a resumed one.
     */
    private String sessionKey;
    private boolean isPaused;
    private final int modeNone = 0;
    private final int modeDefault = 1;

    private final int presetNone = 0;
    private final int presetDefault = 1;

    /**
     * Passed into each ContentHolder. With Backward, intermediate items are skipped in
     * loadNextFrame as well.
     */
    NavigationDirection direction = NavigationDirection.Forward;

    public ActivityPlayForm() {
    }

    @SuppressWarnings("UnusedDeclaration")
    private boolean isAutoForwardEnabled() {
        boolean enabled = false;

        // ALWAYSOFF gives false, ALWAYSON gives true, and DEFAULT uses the current item's language
        // auto-flip setting. With DEFAULT and no current item or no language settings, the result
        // stays false.
        if (AppPreferences.instance.getSettings().getAutoforwardAlways() != AutoforwardType.ALWAYSOFF.value) {
            AutoforwardType chosenType = AutoforwardType.fromInt(AppPreferences.instance.getSettings().getAutoforwardAlways());

            if (chosenType == AutoforwardType.DEFAULT) {
                if (currentItem != null) {
                    AppSettings frameSettings = currentItem.settings.getLanguage();
                    if (frameSettings != null)
                        enabled = frameSettings.getAutoFlipSettings().isUsed();
                }
            } else if (chosenType == AutoforwardType.ALWAYSON) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Nulling the field after cancelling lets later code treat a null timer as "nothing
     * scheduled".
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Inserting at index 0 puts the frame behind children added earlier, such as the exit button,
     * so the button stays drawn on top.
     */
    private void addFrameView() {
        BasePlayerView frameView = currentFrameView();
        frameView.setPlayerState(pendingFrame);
        frameView.setPlayForm(this);
        frameView.setOnTouchListener(playFormController);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rootGroup.addView(frameView, 0, layoutParams);
    }

    public void onReady() {
    }

    @Override
    public void onPlayEvent(PlayEvent event) {
        // Every event is wrapped and posted to the UI thread, so callers on other threads, such as
        // timer tasks, can send commands without touching views directly.
        runOnUiThread(new PlayCommandRunnable(this, event));
    }

    /**
     * Swipes are ignored until the panel enables user interaction (UserInteractionEnabled) for the
     * page on show.
     */
    private void sendNextAction() {
        if (pendingFrame.isEnabled())
            onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
    }

    private void sendPreviousAction() {
        if (pendingFrame.isEnabled())
            onPlayEvent(new PlayEvent(null, PresentationCommand.Previous));
    }

    private void sendRepeatAction() {
        if (pendingFrame.isEnabled())
            onPlayEvent(new PlayEvent(null, PresentationCommand.Repeat));
    }

    /**
     * A tap sends Next when the item is the intermediate type, and again when frameNo equals the
     * view's frame number. If both hold, two Next events are posted.
     */
    private void sendAutoNavigation() {
        if (pendingFrame.isEnabled()) {
            if (currentItem.getKey().equals(PlayTypeNames.getIntermediate())) {
                onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
            }
            if (frameNo == currentFrameView().getFrameNo()) {
                onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
            }
        }
    }

    /**
     * Swipe right goes to the previous item, swipe left to the next one, and swipe up repeats; the
     * enabled flag of the pending state gates all three.
     */
    @Override
    public void onSwipeRight() {
        sendPreviousAction();
    }

    @Override
    public void onSwipeLeft() {
        sendNextAction();
    }

    @Override
    public void onSwipeUp() {
        sendRepeatAction();
    }

    /** A swipe down has no command of its own. */
    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onTap() {
        sendAutoNavigation();
    }

    @Override
    public void onSilence() {
        // Acts only while playing. Listening stops before Next is sent, so the same pause in
        // speech does not trigger a second advance.
        if (isPlaying) {
            stopProgress();
            onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
        }
    }

    @Override
    public void prepare() {
        // When the queue is null, pendingFrame keeps whatever value it had.
        frameNo = -1;
        if (playQueue != null)
            pendingFrame = playQueue.createState(this, PresentationMode.Normal);
    }

    @Override
    public void play() throws InvalidObjectException {
        // Without a queue there is nothing to load, so the call fails instead of reaching
        // loadNextFrame.
        if (playQueue == null)
            throw new InvalidObjectException("play queue is empty. For correct work set listener");

        loadNextFrame();
    }

    @Override
    public void stop() {
        // Only sets result code 10 with URI grant flags; the activity is not finished here.
        Intent resultIntent = new Intent();
        resultIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        setResult(10, resultIntent);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void checkMuteVolume() {
        // Checks the music stream, the same stream onCreate binds to the volume keys. A toast
        // appears only at volume 0.
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if(volume == 0) {
            Toast.makeText(this, getString(R.string.the_device_sound_is_muted), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // finishPlayback already calls finish(); the super call then applies the default back
        // handling.
        finishPlayback(ExitReason.UserCanceled);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Matched by id, which initViews sets to 1000 on the exit button.
        if (exitButton != null && exitButton.getId() == v.getId()) {
            finishPlayback(ExitReason.UserCanceled);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_playform);
        isPlaying = true;
        startTime = new Date();
        // Status 0 logs the start event. It also sets isCoursePresentation, which loadNextFrame
        // later uses to count lessons.
        trackEvent(0);
        // initViews needs rootGroup from the inflated layout, and initPlayQueue registers the
        // receiver that onDestroy unregisters.
        initViews();
        initPlayQueue();
        // The voice detector runs only when the server settings enable noise mode.
        maybeStartProgress();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initPlayQueue registered during onCreate.
        unregisterReceiver(frameReceiver);
        ImageUtils.clearCache(StorageType.Presentation);
        FontCache.clearCache();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handlePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either starts a new session or restarts the current frame, then warns if music volume is
        // zero.
        resumeSession();
        checkMuteVolume();
    }

    private void applyConfiguration(Configuration newConfig) {
        // When the curl effect is selected, its cached bitmap is cleared on every configuration
        // change.
        if (AppPreferences.instance.getSettings().getTransitionEffect() == TransitionEffect.Curl.code) {
            TransitionAnimations.clearCachedBitmap();
        }
        BasePlayerView currentFrame = currentFrameView();
        if (currentFrame != null) {
            // Any pending advance is cancelled before the view re-lays itself out, so no task
            // fires against the old layout.
            cancelTimer();
            currentFrame.applyConfiguration(newConfig);
        }
    }

    final void startProgress() {
        if (progressTimer == null) {
            progressTimer = new VoiceActivityDetector();
        }
        // The server noise sensitivity is scaled down by 500; for example, 250 becomes 0.5.
        progressTimer.setSensitivity(AppPreferences.instance.getServerSettings().getNoiseSensitivity() / 500.0F);
        progressTimer.setSilenceTimeout(150L);
        progressTimer.start();
    }

    final void startDelayThread() {
        new PlayFormStartThread(this).start();
    }

    final void stopProgress() {
        if (progressTimer != null) {
            progressTimer.stopListening();
        }
    }

    /**
     * Stops and releases the detector, then clears the field even if it was already null.
     */
    private void releaseProgress() {
        if (progressTimer != null) {
            progressTimer.stopListening();
            progressTimer.release();
        }
        progressTimer = null;
    }

    private void trackEvent(int status) {
        trackPresentation(status, -1);
    }

    /**
     * A status of 0 logs a start event; any other status logs a finish event with the given reason
     * code.
     */
    private void trackPresentation(int status, int reason) {
        if (status == 0) {
            PresentationIntent presentationIntent = new PresentationIntent(getIntent());
            if (presentationIntent.getPresentations().size() > 0) {
                HashMap<String, String> attributes = new HashMap<String, String>();
                // The stored setting values are used directly as indexes into the name arrays.
                // Transition effect codes start at 1, so code 1 maps to index 0.
                attributes.put("Autoforward", AppUtils.getContext().getResources().getStringArray(R.array.autoforward_names)[AppPreferences.instance.getSettings().getAutoforwardAlways()]);
                attributes.put("Swipe Type", AppUtils.getContext().getResources().getStringArray(R.array.touch_type_names)[AppPreferences.instance.getSettings().getTransitionSwipeType()]);
                attributes.put("Transition Effect", AppUtils.getContext().getResources().getStringArray(R.array.transition_effect_names)[AppPreferences.instance.getSettings().getTransitionEffect() - 1]);
                attributes.put("Transition Speed", String.valueOf(AppPreferences.instance.getSettings().getTransitionSpeedMultiplier()));

                // Flag 2 on the first presentation marks a course. This sets isCoursePresentation,
                // which adds the lesson count to the finish event.
                if (presentationIntent.getPresentations().get(0).hasFlag(2)) {
                    isCoursePresentation = true;
                    attributes.put("Presentation Content", "Course");
                } else {
                    attributes.put("Presentation Content", "Category");
                    // A game id equal to Constants.defaultValue or above 0 is reported as a game
                    // preset; any other id falls back to the play mode name.
                    if (presentationIntent.getGameId() == Constants.defaultValue || presentationIntent.getGameId() > 0) {
                        attributes.put("Game Preset", AnalyticsTracker.contentTitle(presentationIntent.getGameId()));
                        attributes.put("Presentation Type", "Game");
                    } else {
                        attributes.put("Preset", AnalyticsTracker.modeName(presentationIntent.getPlayMode()));
                        attributes.put("Presentation Type", "Default");
                    }
                }
                FlurryAgent.logEvent("Presentation Started", attributes);
            }
        } else {
            HashMap<String, String> attributes = new HashMap<String, String>();

            attributes.put("Stopped reason", stopReason(reason));

            if (isCoursePresentation)
                attributes.put("Number played Lessons", String.valueOf(lessonsPlayed));

            attributes.put("Total time", AnalyticsTracker.sessionDuration(startTime, new Date()));

            FlurryAgent.logEvent("Presentation Finished", attributes);
        }
    }

    final void finishPlayback(ExitReason finishReason) {
        // Cleared first, so that an onPause triggered by finish() takes the release branch of
        // handlePause.
        isPlaying = false;
        try {
            releaseProgress();
            cancelTimer();

            BasePlayerView currentFrame = currentFrameView();
            if (currentFrame != null) {
                currentFrame.pause();
                currentFrame.setPlayForm(null);
                currentFrame.releaseMedia();
            }
            if (playQueue != null) {
                playQueue.onSettingsChanged(finishReason);
            }
            // The reason code is 0 only for PlayingCompleted and 1 for every other exit.
            // stopReason maps these codes to text.
            trackPresentation(1, (finishReason != ExitReason.PlayingCompleted) ? 1 : 0);
        } catch (Exception e) {
            AppLog.log(e);
        }
        finish();
    }

    private void animateTransition(OnFinishListener onFinishTransition) {
        // The root starts transparent. The callbacks receive all four white views and the
        // listener.
        rootGroup.setAlpha(0.0f);

        // shared between both animation callbacks
        boolean[] completionCounter = new boolean[]{false};
        View target1 = new View(AppUtils.getContext());
        target1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        target1.setBackgroundColor(Color.WHITE);
        View target2 = new View(AppUtils.getContext());
        target2.setBackgroundColor(Color.WHITE);
        target2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        View target3 = new View(AppUtils.getContext());
        target3.setBackgroundColor(Color.WHITE);
        target3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        View target4 = new View(AppUtils.getContext());
        target4.setBackgroundColor(Color.WHITE);
        target4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Two curl animations, one forward and one reverse, each run on a pair of white views. The
        // one-element array lets whichever callback runs second see that the first has already
        // finished.
        TransitionAnimations.showPageCurl(true, (RelativeLayout) rootGroup, target1, target2, new FadeOutCompletionCallback(this, completionCounter, target1, target2, target3, target4, onFinishTransition), 1);
        TransitionAnimations.showPageCurlReverse(true, (RelativeLayout) rootGroup, target3, target4, new FadeOutCompletionCallbackVariant(this, completionCounter, target1, target2, target3, target4, onFinishTransition), 1);
    }

    /**
     * Returns true when the stored key already equals the intent's uuid. Otherwise it stores the
     * new uuid and returns false; for example, stored "a" with intent "b" stores "b" and returns
     * false.
     */
    private boolean checkSession(PresentationIntent presentationIntent) {
        boolean resumeSession = true;
        sessionKey = presentationIntent.getUuid();
        if (!SettingsManager.getSettingsUtils().getSupu().equals(sessionKey)) {
            SettingsManager.getSettingsUtils().setSupu(sessionKey);
            resumeSession = false;
        }
        return resumeSession;
    }

    /**
     * Codes other than 0 or 1 produce an empty string.
     */
    private String stopReason(int reason) {
        String stopReason = "";
        switch (reason) {
            case 0:
                stopReason = "End of content";
                break;
            case 1:
                stopReason = "By user canceled";
                break;
        }
        return stopReason;
    }

    final void startPresentation(PresentationIntent presentationIntent) {
        // The shared builder is reset, when one exists, before the queue binds the new
        // presentation.
        if(ServiceFrameBuilder.instance != null)
            ServiceFrameBuilder.instance.reset();

        playQueue.bindFrame(this, presentationIntent);
    }

    /**
     * The payload must be a PlayTiming, or the cast fails. A positive delay schedules the frame
     * task after that delay. Zero delay with audio in noise mode schedules the progress task after
     * duration + 200. Otherwise, if the pending state is loaded, the position task runs after
     * duration + 200. For example, a 3000 duration fires at 3200. If none apply, nothing is
     * scheduled.
     */
    final void scheduleAdvance(PlayEvent playEvent) {
        PlayTiming timing = (PlayTiming) playEvent.getPayload();
        if (timing.getDelay() > 0) {
            cancelTimer();
            timer = new Timer();
            timer.schedule(new PlayFrameTimerTask(this, timing), timing.getDelay());
        } else if (timing.hasAudio() && timing.getDelay() == 0 && AppPreferences.instance.getServerSettings().isNoiseMode()) {
            cancelTimer();
            timer = new Timer();
            timer.schedule(new PlayProgressTimerTask(this, timing), timing.getDuration() + 200);
        } else if (pendingFrame.isLoaded()) {
            cancelTimer();
            timer = new Timer();
            timer.schedule(new PlayPositionTimerTask(this, timing), timing.getDuration() + 200);
        }
    }

    private void maybeStartProgress() {
        if (AppPreferences.instance.getServerSettings().isNoiseMode())
            startProgress();
    }

    private void initPlayQueue() {
        // The factory supplies the frame views and is required by currentFrameView before any view
        // can be found.
        frameRenderer = new PlaybackFrameFactory();
        playQueue = new PlayQueuePresenter();
        registerFrameReceiver();
    }

    private void initViews() {
        playFormController = new PlayFormSwipeTouchListener(this);
        playFormController.setEnabled(true);
        rootGroup = (ViewGroup)findViewById(R.id.rootGroup);
        rootGroup.setBackgroundColor(Color.WHITE);
        exitButton = new ImageView(this);
        exitButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.exit));
        exitButton.setClickable(true);
        exitButton.setOnClickListener(this);
        // This id is what onClick compares against.
        exitButton.setId(1000);
        rootGroup.addView(exitButton);
        RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(((int) AppUtils.getContext().getResources().getDimension(R.dimen.w6)), ((int) AppUtils.getContext().getResources().getDimension(R.dimen.li4)));
        buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Layout margins are in raw pixels, unlike the dimension-resource paddings below.
        buttonsLayoutParams.rightMargin = 7;
        buttonsLayoutParams.topMargin = 7;
        int buttonsPadding = ((int) AppUtils.getContext().getResources().getDimension(R.dimen.indent_2));
        int buttonsHPadding = ((int) AppUtils.getContext().getResources().getDimension(R.dimen.indent_4));
        exitButton.setPadding(buttonsHPadding, buttonsPadding, buttonsHPadding, buttonsPadding);
        exitButton.setLayoutParams(buttonsLayoutParams);
    }

    /**
     * Both cache-generation broadcast actions go to the same PlayBroadcastReceiver.
     */
    private void registerFrameReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BMGeneratedCache");
        filter.addAction("BMFinishedGenerate");
        frameReceiver = new PlayBroadcastReceiver(this);
        registerReceiver(frameReceiver, filter);
    }

    /**
     * Assumes a current view exists. Swipes are disabled here, and resumePlayback does not enable
     * them again.
     */
    final void pausePlayback() {
        isPaused = true;
        BasePlayerView currentFrame = currentFrameView();
        currentFrame.markFinished();
        currentFrame.stop();
        playFormController.setEnabled(false);
    }

    final void resumePlayback() {
        try {
            // A resume without a preceding pausePlayback ends playback as a user cancel.
            if (isPaused) {
                isPaused = false;
                BasePlayerView currentFrame = currentFrameView();
                currentFrame.start();
            } else {
                finishPlayback(ExitReason.UserCanceled);
            }
        } catch (RuntimeException e) {
            // Rethrows with the current view's key type as the message; this lookup can itself
            // fail if no view exists.
            throw new RuntimeException(currentFrameView().getKeyType(), e);
        }
    }

    final void loadNextFrame() {
        // The old view is paused, released, unhooked from this form and its touch listener, and
        // removed before the next request is made.
        BasePlayerView oldFrameView = currentFrameView();
        if (oldFrameView != null) {
            oldFrameView.pause();
            oldFrameView.releaseMedia();
            oldFrameView.setPlayForm(null);
            oldFrameView.setOnTouchListener(null);
            rootGroup.removeView(oldFrameView);
        }

        ContentHolder contentHolder = new ContentHolder(direction);
        currentItem = playQueue.createPlayRequest(contentHolder);
        // Ready items, and intermediate items met while moving backward, are skipped by recursing.
        // When the skipped item is the last one, playback completes instead.
        if (currentItem.isReady() || (currentItem.getKey().equals(PlayTypeNames.getIntermediate()) && direction == NavigationDirection.Backward)) {
            if (currentItem.isLast()) {
                finishPlayback(ExitReason.PlayingCompleted);
                return;
            }
            loadNextFrame();
        } else if (currentItem.getKey().equals(PlayTypeNames.getIntermediate()) && isAutoForwardEnabled()) {
            loadNextFrame();
        } else {
            PlayerState nextFrame = playQueue.createState(this, PresentationMode.Normal);
            frameRenderer.setState(nextFrame);
            if (currentItem != null)
                cancelTimer();

            // addFrameView hands pendingFrame to the view, and the line after it replaces that
            // with nextFrame.
            this.hasNextFrame = pendingFrame.isMuted();
            this.addFrameView();
            this.currentFrameView().setPlayerState(nextFrame);
            this.frameRenderer.applyPlayInfo(currentItem, false);
            // Counted only for courses, and reported in the finish event.
            if (isCoursePresentation) {
                lessonsPlayed++;
            }
        }
    }

    /**
     * Returns null before the first request or without a factory. Several callers, such as
     * pausePlayback and resumeFrame, dereference the result without a check.
     */
    final BasePlayerView currentFrameView() {
        if (currentItem != null && frameRenderer != null)
            return frameRenderer.getView(currentItem.getKey(), getApplicationContext());
        return null;
    }

    private void resumeSession() {
        PresentationIntent presentationIntent = new PresentationIntent(this.getIntent());
        // A new session key runs the curl transition and then starts the presentation; a matching
        // key restarts the current frame.
        if (!checkSession(presentationIntent)) {
            animateTransition(new StartPresentationListener(this, presentationIntent));
        } else {
            resumeFrame();
        }
    }

    private void handlePause() {
        BasePlayerView currentFrame = currentFrameView();
        // While playing, the view is paused and the session key saved, so the next onResume
        // restarts this frame. After finishPlayback, the view's media is released instead.
        if (isPlaying) {
            if (currentFrame != null)
                currentFrame.pause();
            cancelTimer();
            SettingsManager.getSettingsUtils().setSupu(sessionKey);
        } else {
            if (currentFrame != null) {
                currentFrame.releaseMedia();
                currentFrame.setOnTouchListener(null);
            }
        }
    }

    private void resumeFrame() {
        try {
            BasePlayerView currentFrame = currentFrameView();
            currentFrame.start();
            currentFrame.reset();
        } catch (Exception e) {
            finishPlayback(ExitReason.UserCanceled);
        }
    }
}
