/*
 * Plays local files as a MediaPlayer subclass that implements PlayerEngine on top of its own
 * PlayerState field. The state is null until the first resetPlayer, which playFile always runs
 * first. playFile opens the file through a FileInputStream descriptor and prepares it either
 * synchronously or asynchronously; in the asynchronous case, PreparedListener calls back into
 * markPrepared. startPlayback starts playback and begins a chain of one-shot PositionTimerTask
 * runs, each of which calls notifyPosition. notifyPosition reports to a softly held
 * BufferingListener and, while the state is Started, schedules the next run 250 ms later.
 * releasePlayer ends the object's use by cancelling the timer, resetting, and releasing the native
 * player.
 */
package com.zenvitor.android.media;

import android.media.MediaPlayer;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.PlayerState;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer extends MediaPlayer implements PlayerEngine {
	private PlayerState state;
	private final int updateIntervalMs = 250;
	private final int retryDelayMs = 100;
	private PlayerStateListener listener;
	/**
	 * setPositionListener must be called before startPlayback, because notifyPosition dereferences
	 * this field. The soft reference lets the listener be collected, and when that happens,
	 * reporting stops.
	 */
	private SoftReference<BufferingListener> positionListener;
	private Timer timer;
	private String dataPath;
	private FileInputStream fileStream;

	public AudioPlayer() {
		super();
	}

	/**
	 * Called directly after a synchronous prepare and from PreparedListener after an asynchronous
	 * one. It reports success (true) to the state listener.
	 */
	final void markPrepared(String path) {
		dataPath = path;
		state = PlayerState.Prepared;
		if (listener != null) {
			listener.onStateChanged(this, true);
		}
	}

	final void notifyPosition() {
		BufferingListener listener = positionListener.get();
		if (listener != null) {
			if (getState() == PlayerState.Started) {
				listener.onBufferingUpdate(getCurrentPosition(), getDuration());
				// Every tick cancels the old timer and creates a new Timer, each with its own
				// thread, to run one task.
				try {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					timer.schedule(createTimerTask(), updateIntervalMs);
				} catch (Exception e) {
					// After a failure, the timer is dropped and notifyPosition is called again
					// immediately, which tries to create another timer.
					timer = null;
					notifyPosition();
					AppLog.log(e);
				}
			} else {
				// Once playback is no longer Started, one final update is sent and the chain ends.
				listener.onBufferingUpdate(getCurrentPosition(), getDuration());
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		} else {
			// With no listener, whether it was collected or held null, only the timer is stopped.
			try {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			} catch (Exception e) {
				timer = null;
				AppLog.log(e);
			}
		}
	}

	private TimerTask createTimerTask() {
		return new PositionTimerTask(this);
	}

	private void closeStream() {
		if (fileStream != null) {
			try {
				fileStream.close();
			} catch (IOException e) {
				AppLog.log(e);
			}
			fileStream = null;
		}
	}

	@Override
	public int getPlaybackPosition() {
		// Returns the loaded file's total length from getDuration, not the playback position, or
		// -1 when nothing is prepared.
		if (dataPath != null && (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.Started || state == PlayerState.Stopped)) {
			return getDuration();
		} else {
			return -1;
		}
	}

	@Override
	public int getFileDuration(String path) {
		// For the loaded file, the duration comes from getDuration. For any other path, a
		// temporary player is prepared synchronously and asked the same question; its dataPath now
		// equals path, so it answers from getDuration, and it is then released. The result is -1
		// for a null path or when preparation fails, because a failed preparation leaves the
		// temporary player Idle.
		int time = -1;
		if (path != null) {
			if (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.Started || state == PlayerState.Stopped) {
				if (path.equals(dataPath)) {
					time = getDuration();
				} else {
					AudioPlayer player = new AudioPlayer();
					player.playFile(path, false);
					if (player.getState() != PlayerState.Idle) {
						time = player.getFileDuration(path);
					}
					player.releasePlayer();
				}
			} else {
				AudioPlayer player = new AudioPlayer();
				player.playFile(path, false);
				if (player.getState() != PlayerState.Idle) {
					time = player.getFileDuration(path);
				}
				player.releasePlayer();
			}
		}
		return time;
	}

	@Override
	public void seekPlayback(int msecond) {
		if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused) {
			seekTo(msecond);
		}
	}

	@Override
	public void setPlayerListener(PlayerStateListener listener) {
		this.listener = listener;
	}

	public void setPositionListener(BufferingListener listener) {
		this.positionListener = new SoftReference<BufferingListener>(listener);
	}

	@Override
	public void playFile(String path, boolean async) {
		resetPlayer();

		if (path != null) {
			if (state == PlayerState.Idle) {
				try {
					// The stream stays open while the player reads from its descriptor;
					// resetPlayer closes it through closeStream.
					fileStream = new FileInputStream(path);
					setDataSource(fileStream.getFD());
					seekPlayback(0);
					// In async mode the state remains Idle until PreparedListener fires.
					if (async) {
						setOnPreparedListener(new PreparedListener(this, path));
						prepareAsync();
					} else {
						prepare();
						markPrepared(path);
					}
				} catch (Exception e) {
					// Failures are only logged: the state stays Idle and no listener is told.
					AppLog.log(e);
				}
			}
		} else {
			// A null path is reported to the listener as a failure (false).
			if (listener != null) {
				listener.onStateChanged(this, false);
			}
		}
	}

	@Override
	public void startPlayback() {
		if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused || state == PlayerState.Stopped) {
			start();
			state = PlayerState.Started;
			notifyPosition();
		}
	}

	@Override
	public void pausePlayback() {
		if (state == PlayerState.Started) {
			pause();
			state = PlayerState.Paused;
		}
	}

	@Override
	public String getSource() {
		return dataPath;
	}

	@Override
	public PlayerState getState() {
		return state;
	}

	@Override
	public void releasePlayer() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			resetPlayer();
			this.release();
		} catch (Exception e) {
		}
	}

	/**
	 * Each step is tried separately, so if stop throws, reset still runs. The method always ends
	 * Idle, with the stream closed and dataPath cleared.
	 */
	public void resetPlayer() {
		try {
			this.stop();
		} catch (Exception e) {
			AppLog.log(e);
		}
		try {
			this.reset();
		} catch (Exception e) {
			AppLog.log(e);
		}
		this.closeStream();
		dataPath = null;
		state = PlayerState.Idle;
	}

	public void stopIfActive() {
		if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused) {
			stop();
			state = PlayerState.Stopped;
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		try {
			super.setAudioStreamType(streamtype);
		} catch (Exception ex) {
			AppLog.log(ex);
		}
	}
}
