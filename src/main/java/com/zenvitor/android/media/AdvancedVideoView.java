/*
 * Inflates a layout that holds an AdvancedVideoSurfaceView and plays video onto its surface
 * through an AudioPlayer, using only the MediaPlayer methods that AudioPlayer inherits. This view
 * tracks playback in its own VideoPlayerState field. setDataSource creates the player and prepares
 * it synchronously. play starts the player only once the surface exists; before that, it records a
 * pending start that surfaceCreated replays. seek, loop, pause, stop and the getters are ignored
 * or return defaults when the state does not allow them. While playing, a Timer runs one-shot
 * ProgressTask runs. scheduleUpdate and cancelTimer both lock this view, so once a cancel has
 * happened, no further task is scheduled.
 */
package com.zenvitor.android.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import com.zenvitor.android.R;

import java.util.Timer;

public class AdvancedVideoView extends LinearLayout implements SurfaceHolder.Callback {
	AdvancedVideoSurfaceView videoSurface;
	AudioPlayer player;
	private VideoPlayerState state;
	VideoPlaybackListener listener;
	SurfaceHolder surfaceHolder;
	private String videoPath;
	private Timer timer;
	private boolean pendingStart;
	private boolean surfaceReady;
	private int timerPeriod;
	/**
	 * The same listener instance is attached to every player that setDataSource creates, and it
	 * sizes the surface when the video dimensions are reported.
	 */
	private MediaPlayer.OnVideoSizeChangedListener sizeListener = new VideoSizeListener(this);

	public AdvancedVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		setupSurface();
	}

	public AdvancedVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
		setupSurface();
	}

	public AdvancedVideoView(Context context) {
		super(context);
		initView();
		setupSurface();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.control_advancedvideoview, this);
		videoSurface = (AdvancedVideoSurfaceView) findViewById(R.id.pnlHoldVideo_AdvancedVideoView);
	}

	private void setupSurface() {
		// Each scheduled progress task runs 50 ms after it is scheduled.
		timerPeriod = 50;
		surfaceHolder = videoSurface.getHolder();
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering this view as the callback is what sets surfaceReady and replays a pending
		// play().
		surfaceHolder.addCallback(this);
		state = VideoPlayerState.Idle;
	}

	/**
	 * Wraps a snapshot of the player's current position in a PositionHolder. A player must already
	 * exist, because its position is read directly.
	 */
	final PositionHolder getArgs() {
		PositionHolder holder = new PositionHolder(this);
		holder.setPosition(player.getCurrentPosition());
		return holder;
	}

	/**
	 * Cancels any earlier timer first so that each view has at most one timer thread, then
	 * schedules the first progress task.
	 */
	private void startTimer() {
		cancelTimer();
		timer = new Timer("Timer test");
		scheduleUpdate();
	}

	/**
	 * Each call schedules a single task, not a repeating one. It does nothing once cancelTimer has
	 * cleared the timer.
	 */
	final void scheduleUpdate() {
		synchronized (this) {
			if (timer != null) {
				timer.schedule(new ProgressTask(this), timerPeriod);
			}
		}
	}

	private void cancelTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	public void play() {
		if (surfaceReady) {
			// Started is accepted as well, so calling play again restarts the timer. While Idle,
			// meaning no source has been prepared, nothing happens.
			if (state == VideoPlayerState.Prepared || state == VideoPlayerState.Paused || state == VideoPlayerState.Started || state == VideoPlayerState.Stopped) {
				state = VideoPlayerState.Started;
				player.start();
				// The listener's onPrepared is called on every successful play, not just once per
				// preparation.
				if (listener != null) {
					listener.onPrepared();
				}
				startTimer();
				player.setDisplay(surfaceHolder);
			}
		} else {
			// The state check is deferred: surfaceCreated clears this flag and calls play again,
			// and the check runs then.
			pendingStart = true;
		}
	}

	public void seekTo(int msecond) {
		if (state == VideoPlayerState.Prepared || state == VideoPlayerState.Started || state == VideoPlayerState.Paused || state == VideoPlayerState.Stopped) {
			player.seekTo(msecond);
		}
	}

	/**
	 * Releases any previous player, then prepares the new one synchronously. Any exception is
	 * swallowed and leaves the state Idle, so later calls that check the state do nothing.
	 */
	public void setDataSource(String path) {
		videoPath = path;
		if (player != null) {
			cancelTimer();
			player.release();
			player = null;
		}
		state = VideoPlayerState.Idle;
		try {
			player = new AudioPlayer();
			player.setOnVideoSizeChangedListener(sizeListener);
			player.setDataSource(videoPath);
			player.prepare();
			state = VideoPlayerState.Prepared;
		} catch (Exception ex) {
		}
	}

	public void setLooping(boolean loop) {
		if (state == VideoPlayerState.Prepared || state == VideoPlayerState.Started || state == VideoPlayerState.Paused || state == VideoPlayerState.Stopped) {
			player.setLooping(loop);
		}
	}

	/**
	 * Releases the player entirely and clears the path, so setDataSource must be called again
	 * before play. This class never sets the state to Stopped.
	 */
	public void stop() {
		if (state != VideoPlayerState.Idle) {
			cancelTimer();
			player.stop();
			player.release();
			player = null;
			videoPath = null;
			state = VideoPlayerState.Idle;
		}
	}

	/**
	 * Any state other than Idle, Prepared included, becomes Paused, and progress updates stop.
	 */
	public void pause() {
		if (state != VideoPlayerState.Idle) {
			cancelTimer();
			player.pause();
			state = VideoPlayerState.Paused;
		}
	}

	/**
	 * Returns 0 when no source is prepared.
	 */
	public int getCurrentPosition() {
		if (state == VideoPlayerState.Prepared || state == VideoPlayerState.Started || state == VideoPlayerState.Paused || state == VideoPlayerState.Stopped) {
			return player.getCurrentPosition();
		} else {
			return 0;
		}
	}

	/**
	 * Returns -1 when no source is prepared. Unlike getCurrentPosition, it also returns -1 in
	 * Stopped.
	 */
	public int getDuration() {
		if (state == VideoPlayerState.Prepared || state == VideoPlayerState.Started || state == VideoPlayerState.Paused) {
			return player.getDuration();
		} else {
			return -1;
		}
	}

	public void setListener(VideoPlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (pendingStart) {
			pendingStart = false;
			play();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag. The player is neither paused nor detached here, and any later
		// play() becomes a pending start.
		surfaceReady = false;
	}
}
