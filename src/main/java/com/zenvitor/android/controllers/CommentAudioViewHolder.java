/*
 * Builds an audio-message cell on first request and keeps its views in step with an
 * AudioMessageHolder's playback state. getView inflates the layout, finds the views, and registers
 * this holder with the player through setCached. It then applies the player's current state at
 * once. Later state changes arrive through onStateChanged and go through the same applyState
 * switch. Tapping the text panel toggles between stop and play, and time updates are posted onto
 * the message view. While playing, the button is faded by animatePlayButton until resetAnimation
 * cancels the running set.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AudioMessageHolder;
import com.zenvitor.android.chat.MediaStateListener;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.model.PlaybackState;

public class CommentAudioViewHolder implements View.OnClickListener, MediaStateListener {

    private View cellView;
	private Context context;
	ImageView playButton;
	private View messagePanel;
	TextView messageText;
	private ProgressBar loadProgress;
	AudioMessageHolder audioPlayer;
	boolean animating;
	private AnimatorSet animator;

	public CommentAudioViewHolder(Context context, AudioMessageHolder audioPlayer){
		this.context = context;
		this.audioPlayer = audioPlayer;
	}

	/**
	 * Does nothing unless animating is true. true picks the fade-out set and false the fade-in
	 * set, each given a callback built with this holder and the flag. The new set replaces
	 * animator so that resetAnimation can cancel whichever one is running.
	 */
	void animatePlayButton(boolean visible) {
		if (animating) {
			if (visible) {
				animator = TransitionAnimations.loadFadeOutProgress(playButton, new ExpandCallback(this, visible));
			} else {
				animator = TransitionAnimations.loadFadeInProgress(playButton, new ToggleFadeCallbackThree(this, visible));
			}
			animator.setDuration(400L);
			animator.start();
		}
	}

	/**
	 * NONE shows the spinner, PLAYING starts the pulse, and STOPPED restores the play icon. PAUSED
	 * only cancels the animation and leaves the icons as they were. A value outside these four
	 * changes nothing.
	 */
	private void applyState(PlaybackState state){
		switch (state){
			case NONE:
				showLoading();
				break;
			case PLAYING:
				showPlaying();
				break;
			case PAUSED:
				resetAnimation();
				break;
			case STOPPED:
				showStopped();
				break;
		}
	}

	private void findViews(){
		messageText = (TextView)cellView.findViewById(R.id.txtMessageText);
		messagePanel = cellView.findViewById(R.id.pnlMessageText);
		playButton = (ImageView)cellView.findViewById(R.id.imgPlay);
		loadProgress = (ProgressBar)cellView.findViewById(R.id.loadProgress);
	}

	/**
	 * Must run after findViews because it uses messagePanel. Applying getState() here brings a
	 * newly built cell into line with a player that may already be playing or stopped.
	 */
	private void bindListeners(){
		messagePanel.setOnClickListener(this);
		audioPlayer.setCached(this);
		applyState(audioPlayer.getState());
	}

	private void showLoading(){
		loadProgress.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		messageText.setText(audioPlayer.getDurationText());
		resetAnimation();
	}

	private void showPlaying(){
		loadProgress.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		playButton.setImageDrawable(AppUtils.getProgramController().getResources().getDrawable(R.drawable.ic_chat_audio));
		// animating has to be true before the call, since animatePlayButton returns without doing
		// anything while it is false.
		animating = true;
		animatePlayButton(true);
	}

	private void showStopped(){
		loadProgress.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		playButton.setImageDrawable(AppUtils.getProgramController().getResources().getDrawable(R.drawable.ic_chat_play));
        messageText.setText(audioPlayer.getDurationText());
		resetAnimation();
	}

    /**
     * Clearing the flag first keeps animatePlayButton from starting another set. Resetting alpha
     * to 1 keeps the button from staying half-faded when a set is cancelled mid-way.
     */
    private void resetAnimation(){
        animating = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        playButton.setAlpha(1f);
    }

	/**
	 * Inflates with a null parent only on the first call. Later calls return the same view, so
	 * views are looked up and listeners bound once.
	 */
	public View getView() {
		if (cellView == null) {
			cellView = LayoutInflater.from(context).inflate(R.layout.layout_cell_comment_audio, null);
			findViews();
			bindListeners();
		}
		return cellView;
	}	

	@Override
	public void onTimeChanged(int currentPos, int duration) {
		final int position = currentPos;
        final int totalTime = duration;
        // messageText is assigned only in findViews, so getView must have run before time
        // callbacks arrive. The runnable gets this holder and both values and runs through the
        // view's post queue.
        messageText.post(new TimeUpdateRunnable(this, position, totalTime));
	}

	@Override
	public void onBitmapResult(BitmapDrawable bitmapDrawable) {
	}

	@Override
	public void onStateChanged(PlaybackState state) {
		applyState(state);
	}

	/**
	 * Stops the player rather than pausing it, so the state moves to STOPPED handling, not PAUSED.
	 */
	public void pausePlayback(){
		audioPlayer.stop();
	}

	@Override
	public void onClick(View v) {
	    // Only taps on the message panel count. PLAYING stops and STOPPED starts playback, while
	    // NONE and PAUSED are ignored.
	    if (messagePanel.getId() == v.getId()){
	        if (audioPlayer.getState() == PlaybackState.PLAYING) {
				audioPlayer.stop();
				return;
			}
            if (audioPlayer.getState() == PlaybackState.STOPPED) {
                audioPlayer.play();
            }
        }
	}
}
