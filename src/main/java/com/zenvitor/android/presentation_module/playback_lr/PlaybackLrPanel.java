/*
 * Shows playback pages one view at a time, driven by a PlaybackCursor whose item-change callback
 * calls changeFrame. Each change takes a FrameView from a view pool and adds it over the old one.
 * It then animates between the two in the style state.getControls() picks, removes the old view
 * and re-enables input. Players for the current page and its neighbours are kept in a PlayerPool
 * and recycled as the cursor moves away. For game frames a Timer posts a hints overlay after the
 * hint lead time plus the question time, and frameNo and paused are the shared state that keeps a
 * stale timer from acting.
 */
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
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.OnFinishListener;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.intents.FrameGenerationIntent;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.media.PlayerEntry;
import com.zenvitor.android.media.PlayerPool;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.presentation_module.PlaybackType;
import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.PageProgress;
import com.zenvitor.android.presentation_module.common.PlayEvent;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PlayRequest;
import com.zenvitor.android.presentation_module.common.PlayTiming;

import java.util.Timer;
import java.util.TimerTask;

public class PlaybackLrPanel extends BasePlayerView implements PlaybackItemListener, GameListener, MediaProvider{
	ViewGroup rootLayout;
	/**
	 * Only one timer is kept; scheduleTransition and pause cancel the previous one before anything
	 * else uses this field.
	 */
	private Timer transitionTimer;
	private FrameView currentFrame;
	/**
	 * Hints overlay for the current game frame; finishTransition assigns it, and changeFrame and
	 * onStart detach it.
	 */
	ControlHintsView overlayFrame;

	public PlaybackLrPanel(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.control_playbacklrpanel, this);	
		// Every frame view and the hints overlay are added to this container, not to the panel
		// itself.
		rootLayout = (ViewGroup)findViewById(R.id.pnlRoot_PlaybackLrPanel);
		rootLayout.setBackgroundColor(Color.WHITE);		
		this.mediaController = new PlayerPool();
		// Counts frame changes; changeFrame increments it, and finishTransition ignores a timer
		// whose frame position differs from it.
		this.frameNo = 0;
		this.paused = false;
		this.frameHolder = new PlaybackCursor();
		this.frameHolder.setListener(this);
		this.frameInfo = new FrameViewPool();		
	}
	//**********
	//Transition Methods
	//**********
	private void finishTransition(int frame){
		// Runs on the Timer thread. A panel that is already paused, or a frame that is no longer
		// current, does nothing, so a timer that outlived its frame cannot show hints. Setting
		// paused afterwards turns a second firing into a no-op.
		if (paused || frame != frameNo)
			return;
		paused = true;
		if (transitionTimer != null && frame == frameNo){
			if (overlayFrame != null){
				overlayFrame = null;
			}
			// The view is built here but only attached on the UI thread through rootLayout.post.
			final ControlHintsView hints = new ControlHintsView(AppUtils.getContext());
			overlayFrame = hints;
			rootLayout.post(new Runnable(){
				@Override
				public void run() {
					// If onStart or a later call has replaced or cleared overlayFrame before this
					// runs, the stale hints view is never added.
					if (overlayFrame != hints)
						return;
					hints.showHints(PlaybackType.GAME, state.getViewInfo(), state.isEnabled());
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rootLayout.addView(hints,params);
					hints.startAnimation(AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slidefrominvisibletovisible));
				}				
			});
		}
		// Dropping the timer lets pause and scheduleTransition see that nothing is pending.
		if (transitionTimer != null){
			transitionTimer.cancel();
			transitionTimer = null;
		}		
	}
	/**
	 * Loads the page at oldIndex for immediate use and its two neighbours as preloads, then
	 * recycles the page one step beyond newIndex. With a Forward move to 5, newIndex is 4 and page
	 * 3 is released; with a Backward move to 5, newIndex is 6 and page 7 is released.
	 */
	private void preloadAround(int oldIndex, int newIndex){
		loadMedia(frameHolder.getItemAt(oldIndex),false);
		loadMedia(frameHolder.getItemAt(oldIndex + 1),true);
		loadMedia(frameHolder.getItemAt(oldIndex - 1),true);
		unloadMedia(frameHolder.getItemAt(newIndex > oldIndex ? newIndex + 1 : newIndex - 1));
	}
	private void unloadMedia(PlayPage frame){
		// A null page is skipped; otherwise each subtitle path's player goes back to the pool.
		if (frame != null){
			for(String path : frame.getSubtitles()){
				mediaController.recycle(path);
			}
		}
	}
		
	private void loadMedia(PlayPage frame, boolean forPreload){
		if (frame != null){
			for(String path : frame.getSubtitles()){
				// forPreload is passed to the pool as its preload flag; the returned player is not
				// kept here.
				createPlayer(path, forPreload);
			}
		}
	}
	//**********
	//Transition Effects
	//**********
	private void runAfterTransition(final FrameView question){
		// Cleanup is posted to the UI thread instead of running inside the animation's finish
		// callback.
		rootLayout.post(new Runnable(){
			@Override
			public void run() {
				onFrameEnded(question);				
			}			
		});
	}
	private void playTransition(final FrameView question, final FrameView answer, ScrollDirection direction, final int duration){
		
		// Every branch ends by posting onFrameEnded for the outgoing view, and None posts it at
		// once with no animation. Flip, Swipe and Curl pick the forward animation only for
		// Forward; any other direction takes the reverse form.
		switch (this.state.getControls()){
			case None:
				runAfterTransition(question);
				break;
			case Flip:												
				if (direction == ScrollDirection.Forward)
					TransitionAnimations.crossFadeViews(question, answer, new OnFinishListener(){
						@Override
						public void onFinished() {
							runAfterTransition(question);
						}
					}, duration);
					
				else
					TransitionAnimations.crossFadeOutViews(question, answer, new OnFinishListener(){
						@Override
						public void onFinished() {
							runAfterTransition(question);
						}
					}, duration);
				break;					
			case Fade:				
				TransitionAnimations.crossFadeInOut(question, answer, new OnFinishListener(){
					@Override
					public void onFinished() {
						runAfterTransition(question);
					}				
				}, duration);
				break;	
			case CrossFade:												
				TransitionAnimations.crossFadeNoDelay(question, answer, new OnFinishListener(){
					@Override
					public void onFinished() {
						runAfterTransition(question);
					}				
				}, duration);
				break;			
			case Swipe:				
				if (direction == ScrollDirection.Forward)
					TransitionAnimations.slideTransition(question, answer, new OnFinishListener(){
						@Override
						public void onFinished() {
							runAfterTransition(question);
						}
					}, duration);
				else
					TransitionAnimations.slideTransitionReverse(question, answer, new OnFinishListener(){
						@Override
						public void onFinished() {
							runAfterTransition(question);
						}
					}, duration);
				break;
			case Curl:		
				if (direction == ScrollDirection.Forward)
					TransitionAnimations.showPageCurl(true, (RelativeLayout)rootLayout, question, answer, new OnFinishListener(){
						@Override
						public void onFinished() {
							runAfterTransition(question);
						}
					}, duration);
				else
					TransitionAnimations.showPageCurlReverse(true, (RelativeLayout)rootLayout, question, answer, new OnFinishListener(){
						@Override
						public void onFinished() {
							runAfterTransition(question);
						}
					}, duration);
		}
	}
	/**
	 * Tears down the outgoing view: game frames lose their entered answers, and the view is
	 * deselected and removed before input is re-enabled. A null oldView only re-enables input.
	 */
	private void onFrameEnded(FrameView oldView){
		if (oldView != null && oldView.getFrameType() == ExerciseType.GAME){			
			QuizPlaybackFrame gameFrame = (QuizPlaybackFrame)oldView;
			gameFrame.clearAnswers();
		}
		if (oldView != null){
			oldView.deselect();
			rootLayout.removeView(oldView);
		}
		enableInput();
	}
	/**
	 * Replaces any pending timer, so only the latest game frame can trigger the hints. The delay
	 * in milliseconds is ControlHintsView.hintDuration plus questionDuration.
	 */
	private void scheduleTransition(final FrameView frame, final int questionDuration){
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				// The frame's position is compared with frameNo when the task fires, to tell
				// whether this frame is still current.
				finishTransition(frame.position);			
			}};
		if (this.transitionTimer != null)
			this.transitionTimer.cancel();
		this.transitionTimer = new Timer();
		this.transitionTimer.schedule(task, ControlHintsView.hintDuration + questionDuration);
	}
	private void changeFrame(final PlayPage frame, ScrollDirection direction){

		// A Same direction on a current game frame re-shows its question instead of building a new
		// view; every other case replaces the frame.
		if (direction != ScrollDirection.Same || this.currentFrame == null||
				this.currentFrame.getFrameType() != ExerciseType.GAME)
		{
			// Incrementing first makes any pending timer for the old frame stale.
			frameNo++;
			if (this.overlayFrame != null){
				rootLayout.removeView(overlayFrame);
				this.overlayFrame = null;
			}
			//Preload media around the new position and release the one left behind
			int pos = frameHolder.getIndex();
			// mediaPos is the index just left: one behind for Forward, one ahead for Backward, and
			// the same index otherwise.
			int mediaPos = direction == ScrollDirection.Backward ? pos + 1 : direction == ScrollDirection.Forward ? pos - 1 : pos;
			preloadAround(pos,mediaPos);			
					
			final FrameView oldPanel = this.currentFrame;			
			final FrameView newQuiz = frameInfo.obtainView(frame.getSourceInfo(), getContext());
			newQuiz.bind(frame, frameNo);
			newQuiz.mediaManager = this;
			if (newQuiz.getFrameType() == ExerciseType.GAME)
				((QuizPlaybackFrame)newQuiz).setGameDelegate(this);
			
			// Input stays disabled until enableInput runs, either after the transition or right
			// away when no animation plays.
			forwardEvent(new PlayEvent(null, PresentationCommand.UserInteractionDisabled));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		    newQuiz.select();
		    newQuiz.loadPath();
			rootLayout.addView(newQuiz, params);			
			
			this.currentFrame = newQuiz;
			this.currentFrame.setBackgroundColor(Color.WHITE);
			// The outgoing view is paused so its media stops while the animation runs.
			if (oldPanel != null)
				oldPanel.pause();
			
			// An animation plays only when there is an old view and the panel is not finished. Its
			// length is the frame count plus the time left, e.g. 300 + (2000 - 500) = 1800.
			if (oldPanel != null && !finished){					
				playTransition(oldPanel, currentFrame, direction, state.getFrameCount() + (state.getDuration() - state.getPosition()));
			}
			else{
				// Without an animation the old view is detached at once, skipping the answer
				// clearing that onFrameEnded does for game frames.
				if (oldPanel != null){
					oldPanel.deselect();
					rootLayout.removeView(oldPanel);					
				}					
				enableInput();
			}
			// finished only suppresses the animation for this one change.
			if (this.finished)
				this.finished = false;
		}
		else{
			// This branch is only reached when currentFrame is a game frame, so the cast holds.
			QuizPlaybackFrame gameFrame = (QuizPlaybackFrame)this.currentFrame;
			// paused blocks a pending finishTransition; the overlay is detached but the field
			// keeps pointing at it.
			paused = true;
			if (overlayFrame != null)
				rootLayout.removeView(overlayFrame);
			gameFrame.showQuestion();
		}
	}
	private void enableInput(){

		// Requires a non-null currentFrame. It clears the bitmap cached for transitions and tells
		// listeners that input is available again.
		this.currentFrame.onHide();
		currentFrame.setEnabled(true);		
		TransitionAnimations.clearCachedBitmap();
		forwardEvent(new PlayEvent(null, PresentationCommand.UserInteractionEnabled));
	}
	//**********
	//Event Handlers
	//**********
	
	@Override
	public PlayerEngine createPlayer(String path,
			boolean preload) {
		PlayerEntry controller = mediaController.getPlayer(path, preload);
		// Returns null when the pool has no entry for the path.
		return controller == null ? null : controller.getPlayer();		
	}
	@Override
	public void applyConfiguration(Configuration newConfig){
		// Pausing first stops the timer and all players before the frame adapts to the new
		// configuration.
		pause();
		if (currentFrame != null){
			currentFrame.applyConfiguration(newConfig);
		}
	}
	@Override
	public void onGameResult(PresentationCommand answer) {
		// The answer value is not used; any result only disables interaction.
		this.forwardEvent(new PlayEvent(null, PresentationCommand.UserInteractionDisabled));
	}
	@Override
	public void onAnswerTouched(HintType hint, Point point) {}
	@Override
	public void bindPlayInfo(PlayRequest playInfo, boolean allFiles) {
		// With allFiles true nothing happens. Otherwise the cursor is emptied and a frame
		// generation service is started for the request's settings as a GAME playback.
		if (!allFiles){
			this.frameHolder.reset();
			FrameGenerationIntent intent = new FrameGenerationIntent(AppUtils.getContext());
			intent.setPlayItem(playInfo.settings);
			intent.setType(PlaybackType.GAME);
			AppUtils.getContext().startService(intent.buildIntent());
		}
	}
	@Override
	public void onFrameShown(FrameView frame, int duration) {
		// SYSTEM frames report their item's own duration, and other non-game frames report
		// duration with negatives mapped to 1 (-1 becomes 1). Game frames report 0 and instead
		// schedule the hints timer unless paused.
		int timerValue = 0;
		if (frame.getFrameType() == ExerciseType.SYSTEM){
			SystemItem frameInfo = (SystemItem)frame.getFrame();
			timerValue = frameInfo.getDuration();
		}
		else if (frame.getFrameType() != ExerciseType.GAME){
			timerValue = duration < 0 ? 1 : duration;
		}
		else if(!this.paused){
			this.scheduleTransition(frame, duration);
		}
		forwardEvent(new PlayEvent(new PlayTiming(timerValue, frame.position, duration, false),
				PresentationCommand.AFMode));
	}	
	@Override
	public void onStartReached(PlaybackCursor provider) {
		this.forwardEvent(new PlayEvent(null, PresentationCommand.Previous));
	}
	@Override
	public void onItemChanged(PlaybackCursor provider, PlayPage frame, ScrollDirection direction){
		changeFrame(frame, direction);
	}
	@Override
	public boolean isReady(){
		// Only a game frame can report ready, and then with whatever startPlayback returns.
		if (this.currentFrame == null)
			return false;
		if (this.currentFrame.getFrameType() == ExerciseType.GAME){
			return ((QuizPlaybackFrame)this.currentFrame).startPlayback();
		}
		return false;
	}
	@Override
	public void start() {
		this.frameHolder.loadItems();
	}
	@Override
	public void onEndReached(PlaybackCursor provider) {
		this.forwardEvent(new PlayEvent(null, PresentationCommand.Next));
	}
	@Override
	public void stop() {
		// Pausing before advancing stops the timer and players of the frame being left.
		this.pause();
		this.frameHolder.moveNext();
	}
	@Override
	public void pause() {
	    if (this.transitionTimer != null){
	    	this.transitionTimer.cancel();
	    	this.transitionTimer = null;
	    }
		if (this.currentFrame != null)
			this.currentFrame.pause();
		
		mediaController.stopAll();
	}

	@Override
	public void resume() {
		// Advances when there is no frame, the frame is not a game, startPlayback returns true, or
		// the game is in the ANSWER state. startPlayback is called as part of this check.
		if (this.currentFrame == null || 
				this.currentFrame.getFrameType() != ExerciseType.GAME ||
				((QuizPlaybackFrame)this.currentFrame).startPlayback() ||
				((QuizPlaybackFrame)this.currentFrame).get_currentState() == PlaybackState.ANSWER)
		    this.frameHolder.moveNext();	
	}
	@Override
	public void release() {
		// Steps the cursor back one item.
		this.frameHolder.movePrevious();		
	}
	@Override
	public void reset() {
		this.frameHolder.refresh();		
	}
	@Override
	public void releaseMedia() {
		super.releaseMedia();
		// Detaches all frame views and the overlay once the base class has released media.
		rootLayout.removeAllViews();
	}
	@Override
	public void onStart() {
		// paused turns a pending finishTransition into a no-op, and clearing overlayFrame makes an
		// already posted hints runnable skip adding its view.
		paused = true;
		if (this.overlayFrame != null){
			rootLayout.removeView(overlayFrame);
			this.overlayFrame = null;
		}
	}
	@Override
	public void onFinish() {
		// Next goes straight to playForm, and nothing is sent when it is null.
		if (playForm != null){
			playForm.onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
		}
	}
	@Override
	public String getKeyType() {
		return PlayTypeNames.getGamePlayback();
	}
	@Override
	public PageProgress getProgressInfo() {		
		// Progress is the cursor's item count and current index.
		return new PageProgress(frameHolder.getCount(), frameHolder.getCurrentIndex());
	}

}
