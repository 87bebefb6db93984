/*
 * Turns a presentation request into a queue of play requests and answers the player's calls about
 * it. bindFrame is expected to run first: it keeps the messenger, rebuilds the queue from the
 * intent's items, sets the play mode and callback, then calls prepare and play. The player then
 * calls createState for display settings, and createPlayRequest or navigate to step through the
 * queue, and each step marks the item being left as complete. onSettingsChanged records progress
 * for the current item, may notify the messenger, and stops the callback.
 */
package com.zenvitor.android.presentation_module;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zenvitor.android.database.tables.LessonRepository;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.intents.PresentationIntent;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.AutoforwardType;
import com.zenvitor.android.model.Constants;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.model.ExitReason;
import com.zenvitor.android.model.NavigationDirection;
import com.zenvitor.android.model.Preset;
import com.zenvitor.android.model.PresentationMode;
import com.zenvitor.android.model.SwipeType;
import com.zenvitor.android.model.TransitionEffect;
import com.zenvitor.android.data.serialization.ElementList;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.settings.PlaybackMode;
import com.zenvitor.android.presentation_module.common.ContentHolder;
import com.zenvitor.android.presentation_module.common.DefaultSettings;
import com.zenvitor.android.presentation_module.common.GroupSettings;
import com.zenvitor.android.presentation_module.common.PlayRequest;
import com.zenvitor.android.presentation_module.common.PlayerState;
import com.zenvitor.android.presentation_module.common.PlaybackSettings;
import com.zenvitor.android.presentation_module.common.ViewFactory;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.List;

public class PlayQueuePresenter implements ViewFactory {
    private PlaybackCallback callback;
    /**
     * Set only by bindFrame from the intent; createState switches on it and copies it into the
     * state.
     */
    private PlayMode playMode;
    private final PlayQueue queue;
    private Messenger messenger;

    public PlayQueuePresenter() {
        queue = new PlayQueue();
        playMode = PlayMode.DEFAULT;
    }

    private void saveStatistics(ExitReason reason) {
        // get current playing item
        PlayRequest current = queue.current();
        // Nothing is saved while no item is current, for example before the first forward step.
        if (current == null)
            AppLog.logMessage("PlayQueueContext.saveStatistics -> Queue didn't have current item");
        else {
            // get theme and update it's progress
            current.settings.getProfileId();
            AppSettings settings = current.settings.getLanguage();

            if (settings != null) {
                ProgressRecord theme = settings.getTheme();
                // Leaving early marks an unfinished theme as partly done without downgrading a
                // finished one; completed playback increments the count and marks it complete;
                // other reasons leave the theme unchanged.
                if (reason == ExitReason.ApplicationTerminated || reason == ExitReason.UserCanceled) {
                    if (theme.getState() != DownloadState.COMPLETE)
                        theme.setState(DownloadState.PARTIALLY);
                } else if (reason == ExitReason.PlayingCompleted) {
                    theme.increment();
                    theme.setState(DownloadState.COMPLETE);
                }
            }

            // Only the first item with language settings decides whether the messenger is told.
            List<AbstractSettings> themeCanidates = new ArrayList<>(queue.size());
            for (int i = 0; i < queue.size(); i++) {
                AppSettings sourceForNotification = queue.get(i).settings.getLanguage();
                if (sourceForNotification != null)
                    themeCanidates.add((AbstractSettings) sourceForNotification);
            }

            // update UI if basic content is course
            if (themeCanidates.size() > 0) {
                AbstractSettings options = themeCanidates.get(0);
                // Course content is recognised by comparing the revision with the COURSE ordinal.
                boolean isCourse = options.getRevision() == ContentSource.COURSE.ordinal();
                if (isCourse) {
                    try {
                        // The content id goes in arg1 and -10 in what; a RemoteException is
                        // logged, not rethrown.
                        Message message = new Message();
                        message.arg1 = options.getId();
                        message.what = -10;
                        messenger.send(message);
                    } catch (RemoteException e) {
                        AppLog.log("PlayQueueContext -> Update Course statistics", e);
                    }
                }
            }
        }
    }

    @Override
    public PlayRequest createPlayRequest(ContentHolder holder) {
        return navigate(holder, false);
    }

    /**
     * With reload true the cursor stays put and the current item only receives the new player
     * info.
     */
    public PlayRequest navigate(ContentHolder holder, boolean reload) {
        // Any direction other than Forward steps back, and the queue clamps, so Backward on the
        // first item completes it and then returns it again.
        if (!reload) {
            // update theme if current subject is theme
            boolean addIncrease = queue.getCurrentIndex() >= 0;
            // Leaving an item in either direction counts as finishing it: its theme count goes up
            // and its state becomes COMPLETE.
            if (addIncrease) {
                PlayRequest oldItem = queue.current();
                AppSettings settings = oldItem.settings.getLanguage();
                if (settings != null) {
                    ProgressRecord progress = settings.getTheme();
                    progress.increment();
                    progress.setState(DownloadState.COMPLETE);
                }
            }

            // shift item accordingly to user input
            queue.moveBy(holder.getInfo() == NavigationDirection.Forward ? 1 : -1);
        }

        // apply given info for content associated with item
        PlayRequest info = queue.current();
        // Expects a non-empty queue; on an empty one current() is null and this call throws.
        info.setPlayerInfo(holder.getInfo());
        return info;
    }

    @Override
    public PlayerState createState(PlaybackCallback callback, PresentationMode presentationMode) {
        boolean updateUI = true;
        PlayerState state = new PlayerState();
        // The effect starts from preferences and is set to None for the flash modes below.
        TransitionEffect effect = TransitionEffect.fromCode(AppPreferences.instance.getSettings().getTransitionEffect());
        switch (playMode) {
            case DEFAULT:
                // Before the first navigation the cursor is -1, so the first item is used; an
                // empty queue makes get(0) throw.
                PlayRequest current = queue.getCurrentIndex() < 0 ? queue.get(0) : queue.current();

                if (current != null) {
                    AppSettings settings = current.settings.getLanguage();
                    if (settings != null) {
                        Preset preset = null;
                        // A preset is looked up only for positive ids; when found, it takes the
                        // item's settings as its delegate and is used in their place.
                        if (settings.getId() > 0) {
                            LessonRepository dao = new LessonRepository();
                            preset = dao.findPreset(current.settings.getProfileId(), settings.getId());
                        }
                        AppSettings modifiedOptions;
                        if (preset != null) {
                            preset.setDelegate(settings);
                            modifiedOptions = preset;
                        } else
                            modifiedOptions = settings;
                        PlayMode mode = PlayMode.DEFAULT;
                        PlaybackMode playback = modifiedOptions.getPlaybackSettings().getPlayMode();
                        // SET_D is checked before SET_E, so settings that support both count as
                        // word flash; this local mode only decides the effect and is not stored in
                        // playMode.
                        if (playback.supportsState(ElementList.SET_D))
                            mode = PlayMode.WORD_FLASH;
                        else if (playback.supportsState(ElementList.SET_E))
                            mode = PlayMode.PICTURE_FLASH;
                        if (mode == PlayMode.PICTURE_FLASH || mode == PlayMode.WORD_FLASH)
                            effect = TransitionEffect.None;
                    }
                }

                break;
            case MULTISENSORY:
                break;
            case PICTURE_FLASH:
                // Picture flash also turns off repeat, locks the state and disables UI updates.
                effect = TransitionEffect.None;
                state.setRepeat(false);
                state.setLocked(true);
                updateUI = false;
                break;
            case WORD_FLASH:
                effect = TransitionEffect.None;
                updateUI = false;
                break;
        }
        state.setSkipped(false);
        AutoforwardType autoforward = AutoforwardType.fromInt(AppPreferences.instance.getSettings().getAutoforwardAlways());
        // DEFAULT leaves the flag unset; ALWAYSON sets it true and any other value sets it false.
        if (autoforward != AutoforwardType.DEFAULT)
            state.setFlag(autoforward == AutoforwardType.ALWAYSON);
        // The tap-to-swipe preference overrides the mode and forces updateUI off.
        updateUI = AppPreferences.instance.getSettings().isTransitionTapToSwipe() ? false : updateUI;
        state.setLoaded(AppPreferences.instance.getSettings().isPointerHide());
        state.setControls(effect);
        // Enabled is the inverse of updateUI: true for the flash modes or tap-to-swipe, false
        // otherwise.
        state.setEnabled(updateUI == false ? true : false);
        state.setFrameCount(200);
        state.setPosition(AppPreferences.instance.getSettings().getContentModePlayback());
        state.setDuration(500);
        state.setViewInfo(SwipeType.fromCode(AppPreferences.instance.getSettings().getTransitionSwipeType()));
        state.setMuted(true);
        state.setLayout(PresentationMode.Normal);
        // The state reports the mode that bindFrame set, not the one derived in the DEFAULT
        // branch.
        state.setMode(playMode);
        return state;
    }

    @Override
    public void onSettingsChanged(ExitReason reason) {
        // Progress is saved first; stop() runs only once bindFrame has stored a callback.
        saveStatistics(reason);

        if (callback != null)
            callback.stop();
    }

    @Override
    public void bindFrame(PlaybackCallback callback, PresentationIntent intent) {
        // The messenger is stored even when the item list is empty and the method returns early,
        // which leaves the old queue, mode and callback in place.
        messenger = intent.getMessenger();
        List<PlayItem> playbackItems = intent.getPresentations();
        int gameId = intent.getGameId();

        if (playbackItems.size() == 0)
            return;

        // Clearing also resets the cursor to -1, so the first forward step lands on the first
        // request.
        this.queue.clear();
        for (int i = 0; i < playbackItems.size(); i++) {
            PlayItem record = playbackItems.get(i);
            PlayRequest request;
            // A non-default gameId of zero or below means standalone items: items with flag 1 or 4
            // become groups with game id -1, and the rest become lrplayback requests. Any other
            // gameId puts every item in a group under that game.
            if (gameId != Constants.defaultValue && gameId <= 0) {
                if (!record.hasFlag(1) && !record.hasFlag(4)) {
                    PlaybackSettings settings = new PlaybackSettings();
                    settings.setPid(record.getId());
                    request = new PlayRequest(PlayTypeNames.getLrPlayback(), settings);
                    // Flag 2 calls setTitle(false) on standalone playback settings.
                    if (record.hasFlag(2))
                        settings.setTitle(false);
                } else {
                    // Flag 4 selects the quiz type for group requests in both branches.
                    String group_type = record.hasFlag(4) ? PlayTypeNames.getGamePlaybackQuiz() : PlayTypeNames.getGamePlayback();
                    GroupSettings settings = new GroupSettings(record.getId(), -1);
                    request = new PlayRequest(group_type, settings);
                }
            }
            else {
                String group_type = record.hasFlag(4) ? PlayTypeNames.getGamePlaybackQuiz() : PlayTypeNames.getGamePlayback();
                GroupSettings settings = new GroupSettings(record.getId(), gameId);
                request = new PlayRequest(group_type, settings);
            }
            // Session ids follow the item's index in the intent, so inserted intermediate requests
            // do not shift them.
            request.setSessionId(i);
            request.settings.setLocale(record.getLocale());
            this.queue.add(request);
            // Flag 2 on any item except the last inserts an intermediate request after it: three
            // items with flag 2 on the first give a queue of four, with the helper at index 1 and
            // session id 0.
            if (record.hasFlag(2) && i + 1 < playbackItems.size()) {
                DefaultSettings settings = new DefaultSettings();
                settings.setPid(-1);
                PlayRequest helperRequest = new PlayRequest(PlayTypeNames.getIntermediate(), settings);
                helperRequest.setSessionId(0);
                this.queue.add(helperRequest);
            }
        }
        // Positions count the intermediate requests too, so the example above reports indexes 0 to
        // 3 of 4.
        queue.updatePositions();
        // Mode and callback are set before prepare() and play(), so calls made back into this
        // presenter during them see the new queue, mode and callback.
        playMode = intent.getPlayMode();
        this.callback = callback;
        this.callback.prepare();
        try {
            this.callback.play();
        } catch (InvalidObjectException e) {
            AppLog.log("PlayQueueContext - play", e);
        }
    }
}
