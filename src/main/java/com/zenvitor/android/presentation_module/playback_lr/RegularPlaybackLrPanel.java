package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.LessonRepository;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.media.PlayerEntry;
import com.zenvitor.android.media.PlayerPool;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.Preset;
import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.settings.AutoFlipSettings;
import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.PlaybackType;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.PageProgress;
import com.zenvitor.android.presentation_module.common.PlayEvent;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PlayRequest;
import com.zenvitor.android.presentation_module.common.PlayTiming;
import com.zenvitor.android.presentation_module.common.PlaybackSettings;
import com.zenvitor.android.presentation_module.common.SplitCursor;
import com.zenvitor.android.intents.FrameGenerationIntent;

import java.util.Timer;

/**
 * Shows one page at a time in rootLayout and swaps frames with a transition. It also supplies
 * media to its frames from a PlayerPool.
 */
public class RegularPlaybackLrPanel extends BasePlayerView implements PlaybackItemListener, MediaProvider
{
	ViewGroup rootLayout;
	ControlHintsView overlayView;

	private FrameView currentFrame;

	private Timer hideTimer;
	private boolean stopped;
	private LessonRepository providerProfiles;
	private SplitCursor playbackOptions;

	/**
	 * Registers this panel as the cursor's provider. Frame numbering starts at 0.
	 */
	public RegularPlaybackLrPanel(Context context)
	{
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.control_playbacklrpanel, this);
		rootLayout = (ViewGroup) findViewById(R.id.pnlRoot_PlaybackLrPanel);
		rootLayout.setBackgroundColor(Color.WHITE);
		mediaController = new PlayerPool();
		frameNo = 0;
		paused = false;
		frameHolder = new PlaybackCursor();
		frameInfo = new FrameViewPool();
		frameHolder.setListener(this);
		playbackOptions = new SplitCursor();
	}

	@Override
	public PlayerEngine createPlayer(String path, boolean cachedOnly)
	{
		// A missing pool entry gives null, not an exception.
		PlayerEntry pe = mediaController.getPlayer(path, cachedOnly);
		return pe == null ? null : pe.getPlayer();
	}

	@Override
	public void applyConfiguration(Configuration newConfig)
	{
		// Pausing first cancels the hint timer and stops all players before the frame relayouts.
		// The reset then refreshes the cursor.
		pause();
		FrameView frameReady = currentFrame;
		if (frameReady != null)
		{
			frameReady.applyConfiguration(newConfig);
		}
		reset();
	}

	@Override
	public void bindPlayInfo(PlayRequest item, boolean multiview)
	{
		PlaybackSettings ps = (PlaybackSettings) item.settings;
		AppSettings app = ps.getLanguage();
		AppSettings settings = null;
		Preset profile = null;
		// A stored profile is looked up only for an app id above zero. Otherwise the app settings
		// are used as they are.
		if (app.getId() > 0)
		{
			profile = getProviderProfiles().findPreset(ps.getProfileId(), app.getId());
			settings = profile;
		}
		// A found profile is copied onto app and its id is saved in ps. If no profile is found,
		// app is used.
		if (settings != null)
		{
			profile.setDelegate(app);
			ps.setProfileId(profile.getId());
		}
		else
			settings = app;
		AutoFlipSettings af = settings.getAutoFlipSettings();
		// Position and count drive the delay in onFrameReady: position is added to it, and count
		// is a floor on the frame time.
		switch (state.getMode())
		{
			case MULTISENSORY:
				playbackOptions.setEnabled(false);
				break;
			case WORD_FLASH:
			case PICTURE_FLASH:
				playbackOptions.setEnabled(true);
				playbackOptions.setPosition(0);
				playbackOptions.setCount(0);
				break;
			default:
				playbackOptions.setEnabled(af.isUsed());
				playbackOptions.setPosition(af.getSlideCount());
				playbackOptions.setCount(af.getSlideMinTime());
				break;
		}
		// A non-null auto-advance overrides the mode. False turns it off. True turns it on, and
		// zeroes position and count only if it was off, so values already set are kept.
		if (state.getFlag() != null)
		{
			if (!state.getFlag())
			{
				playbackOptions.setEnabled(false);
			}
			else
			{
				if (!playbackOptions.isEnabled())
				{
					playbackOptions.setPosition(0);
					playbackOptions.setEnabled(true);
					playbackOptions.setCount(0);
				}
			}
		}
		// The play mode is written to ps before the intent is built, because item.settings is the
		// same object.
		if (!multiview)
		{
			frameHolder.reset();
			FrameGenerationIntent fg = new FrameGenerationIntent(AppUtils.getProgramController());
			fg.setType(PlaybackType.REGULAR);
			ps.setPlayMode(state.getMode());
			fg.setPlayItem(item.settings);
			AppUtils.getContext().startService(fg.buildIntent());
		}
	}

	@Override
	public void onFrameShown(FrameView frame, int time)
	{
		// delay before the next frame is advanced automatically
		int autoDelay = 0;
		// System frames carry their own duration and never schedule the hint timer.
		if (frame.getFrameType() == ExerciseType.SYSTEM)
		{
			autoDelay = ((SystemItem) frame.getFrame()).getDuration();
		}
		else if (playbackOptions.isEnabled())
		{
			// Example: position 500, count 2000, time 1500 gives 500 + 2000 + 300 = 2800 ms. A
			// negative total is clamped to 0.
			int delayd = playbackOptions.getPosition() + Math.max(playbackOptions.getCount(), time) + 300;
			autoDelay = delayd < 0 ? 0 : delayd;
		}
		else if (!paused)
		{
			// scheduleHide sets paused, so later frames skip this while it stays set.
			scheduleHide(frame, time);
		}
		forwardEvent(new PlayEvent( new PlayTiming(autoDelay, frame.position, time, true), PresentationCommand.AFMode));
	}

	@Override
	public void onStartReached(PlaybackCursor cursor)
	{
		forwardEvent(new PlayEvent(null, PresentationCommand.Previous));
	}

	// shows the control hints if the timer fired for the frame still on screen
	synchronized void cancelPending(int pos)
	{
		Timer timer = hideTimer;
		if (timer == null)
			return;
		if (pos == frameNo)
			rootLayout.post(new OverlayAnimationTask(this));
		timer.cancel();
		hideTimer = null;
	}

	/**
	 * The current page may load players, while its neighbours only take cached ones. Null items
	 * are skipped.
	 */
	private void preloadAround(int index, int direction)
	{
		preloadPage(frameHolder.getItemAt(index), false);
		preloadPage(frameHolder.getItemAt(index + 1), true);
		preloadPage(frameHolder.getItemAt(index - 1), true);
		evictPage(frameHolder.getItemAt(direction > index ? direction + 1 : direction - 1));
	}

	/**
	 * Recycles the pool player for each subtitle path. A null page is ignored.
	 */
	private void evictPage(PlayPage p)
	{
		if (p != null)
		{
			for (String s : p.getSubtitles())
			{
				mediaController.recycle(s);
			}
		}
	}

	private void showPage(PlayPage page, ScrollDirection movement)
	{
		if (overlayView != null)
		{
			rootLayout.removeView(overlayView);
			overlayView = null;
		}
		// With an existing frame and no movement, the frame is laid out and shown again in place.
		if (currentFrame != null && movement == ScrollDirection.Same)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			currentFrame.setLayoutParams(layoutParams);
			currentFrame.onShow();
			forwardEvent(new PlayEvent( null, PresentationCommand.UserInteractionEnabled));
		}
		else
		{
			stopped = false;
			int cp = frameHolder.getCurrentIndex();
			// Example: index 4 moving Forward gives 3, Backward gives 5, and Same keeps 4.
			int newPos = movement == ScrollDirection.Backward ? cp + 1 : movement == ScrollDirection.Forward ? cp - 1 : cp;
			preloadAround(cp, newPos);
			FrameView frame = frameInfo.obtainView(page.getSourceInfo(), getContext());
			// frameNo rises for each new frame. cancelPending compares a timer's frame position
			// against it.
			frame.bind(page, ++frameNo);
			frame.mediaManager = this;
			frame.setHidePointer(state.isLoaded());
			// Interaction stays off until removeFrame or the branch without a transition enables
			// it.
			forwardEvent(new PlayEvent( null, PresentationCommand.UserInteractionDisabled));
			FrameView oldFrame = currentFrame;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			frame.select();
			frame.loadPath();
			// The new frame is added over the old one, so both exist during the transition.
			rootLayout.addView(frame, layoutParams);
			currentFrame = frame;
			if (oldFrame != null && !finished)
			{
				oldFrame.pause();
				// Example duration: 500 + (3000 - 2000) = 1500 ms.
				transitionFrames(oldFrame, currentFrame, movement, state.getFrameCount() + (state.getDuration() - state.getPosition()));
			}
			else
			{
				// With no transition, the old frame goes at once. Game frames have their answers
				// cleared first. finished is reset, so the next change animates.
				if (oldFrame != null)
				{
					oldFrame.deselect();
					if (oldFrame.getFrameType() == ExerciseType.GAME)
					{
						((QuizPlaybackFrame) oldFrame).clearAnswers();
					}
					rootLayout.removeView(oldFrame);
				}
				enableUserInteraction();
				if (finished)
				{
					finished = false;
				}
			}
		}
	}

	/**
	 * Warms the pool with a player for each subtitle path. The players returned are not kept.
	 */
	private void preloadPage(PlayPage it, boolean cachedOnly)
	{
		if (it != null)
		{
			for (String s : it.getSubtitles())
			{
				createPlayer(s, cachedOnly);
			}
		}
	}

	@Override
	public void start()
	{
		frameHolder.loadItems();
	}

	@Override
	public void onEndReached(PlaybackCursor cursor)
	{
		forwardEvent(new PlayEvent(null, PresentationCommand.Next));
	}

	@Override
	public void stop()
	{
		frameHolder.moveNext();
	}

	@Override
	public void pause()
	{
		// stopped blocks enableUserInteraction until showPage builds a new frame.
		stopped = true;
		synchronized (this)
		{
			if (hideTimer != null)
			{
				hideTimer.cancel();
				hideTimer = null;
			}
		}
		FrameView frame = currentFrame;
		if (frame != null)
			frame.pause();
		mediaController.stopAll();
	}

	@Override
	public void resume()
	{
		frameHolder.moveNext();
	}

	@Override
	public void release()
	{
		frameHolder.movePrevious();
	}

	@Override
	public void onItemChanged(PlaybackCursor cursor, PlayPage page, ScrollDirection movement)
	{
		showPage(page, movement);
	}

	@Override
	public String getKeyType()
	{
		return PlayTypeNames.getLrPlayback();
	}

	@Override
	public PageProgress getProgressInfo()
	{
		return new PageProgress(frameHolder.getCount(), frameHolder.getIndex());
	}

	public LessonRepository getProviderProfiles()
	{
		if (providerProfiles == null)
		{
			providerProfiles = new LessonRepository();
		}

		return providerProfiles;
	}

	@Override
	public void reset()
	{
		frameHolder.refresh();
	}

	/**
	 * Posting defers removal to rootLayout's thread, after the animation callback returns.
	 */
	void scheduleFrameRemoval(FrameView frame)
	{
		rootLayout.post(new RemoveFrameTask(this, frame));
	}

	/**
	 * A null frame skips removal but still re-enables interaction.
	 */
	void removeFrame(FrameView frame)
	{
		if (frame != null)
		{
			frame.deselect();
			rootLayout.removeView(frame);
		}
		enableUserInteraction();
	}

	private synchronized void scheduleHide(FrameView frame, int time)
	{
		paused = true;
		hideTimer = new Timer();
		// Fires on the Timer's own thread after the hint duration plus the frame time.
		hideTimer.schedule(new FrameTimerTask(this, frame), ControlHintsView.hintDuration + time);
	}

	/**
	 * Needs a non-null currentFrame when not stopped.
	 */
	private void enableUserInteraction()
	{
		if (!stopped)
		{
			currentFrame.onHide();
			currentFrame.setEnabled(true);
			forwardEvent(new PlayEvent( null, PresentationCommand.UserInteractionEnabled));
		}
	}

	@Override
	public void releaseMedia()
	{
		super.releaseMedia();
		// The base release runs first, then every frame and the overlay are detached.
		rootLayout.removeAllViews();
	}

	private void transitionFrames(FrameView oldFrame, FrameView newFrame, ScrollDirection movement, int time)
	{
		// None posts removal at once. The other effects post it from their finish callback.
		// Directional effects use the backward variant for any movement but Forward.
		switch (state.getControls())
		{
			case None:
				scheduleFrameRemoval(oldFrame);
				break;
			case Flip:
				if (movement == ScrollDirection.Forward)
				{
					TransitionAnimations.crossFadeViews(oldFrame, newFrame, new FlipForwardRemovalCallback(this, oldFrame), time);
				}
				else
				{
					TransitionAnimations.crossFadeOutViews(oldFrame, newFrame, new FlipBackwardRemovalCallback(this, oldFrame), time);
				}
				break;
			case Fade:
				TransitionAnimations.crossFadeInOut(oldFrame, newFrame, new FadeRemovalCallback(this, oldFrame), time);
				break;
			case CrossFade:
				TransitionAnimations.crossFadeNoDelay(oldFrame, newFrame, new CrossFadeRemovalCallback(this, oldFrame), time);
				break;
			case Swipe:
				if (movement == ScrollDirection.Forward)
				{
					TransitionAnimations.slideTransition(oldFrame, newFrame, new SwipeForwardRemovalCallback(this, oldFrame), time);
				}
				else
				{
					TransitionAnimations.slideTransitionReverse(oldFrame, newFrame, new SwipeBackwardRemovalCallback(this, oldFrame), time);
				}
				break;
			case Curl:
				if (movement == ScrollDirection.Forward)
				{
					TransitionAnimations.showPageCurl(true, (RelativeLayout) rootLayout, oldFrame, newFrame, new CurlForwardRemovalCallback(this, oldFrame), time);

				}
				else
				{
					TransitionAnimations.showPageCurlReverse(true, (RelativeLayout) rootLayout, oldFrame, newFrame, new CurlBackwardRemovalCallback(this, oldFrame), time);
				}
				break;
		}
	}

}
