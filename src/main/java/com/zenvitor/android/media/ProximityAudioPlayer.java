package com.zenvitor.android.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.ProximityListener;
import com.zenvitor.android.help_classes.ProximitySensor;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.PlayerState;

import java.lang.ref.SoftReference;

/**
 * All instances drive one static player, and the constructor registers each one with the proximity
 * sensor.
 */
public class ProximityAudioPlayer implements ProximityListener{
	static final AudioPlayer mediaPlayer = new AudioPlayer();
	public static int audioStreamType = AudioManager.STREAM_MUSIC;
	/**
	 * Listeners are held softly and may be cleared, so every get() is null-checked.
	 */
	SoftReference<PositionListener> positionListenerRef;
	private SoftReference<BufferingListener> bufferingListenerRef;
	private final MediaPlayer.OnCompletionListener completionListener;
	private Runnable progressTask = new ResumeTask(this);
	private Handler handler;
	private int lastPosition;
	String pendingPath;
	StreamTypeListener streamListener;
	public long lastCompletionTime;
	private String currentPath;
	private boolean suspended;
	public SourceType sourceType;
	public int sourceId;
	public String title;
	
	public ProximityAudioPlayer() {
		completionListener = new CompletionHandler(this);
		mediaPlayer.setOnCompletionListener(completionListener);
		ProximitySensor.INSTANCE.addListener(this);
	}
	
	/**
	 * A new Handler binds to the calling thread's looper; the start runs 100 ms later.
	 */
	private void scheduleStart(String path) {
		Handler handler = new Handler();
		handler.postDelayed(new StartTask(this, path), 100);
	}
	
	/**
	 * Ignored while suspended. onStarted gets the position read right after playFile, then
	 * playback is paused.
	 */
	void startPlayback(String path) {
		if (suspended) {
			return;
		}
		updateAudioFocus(true);
		currentPath = path;
		mediaPlayer.setPositionListener(bufferingListenerRef.get());
		mediaPlayer.playFile(path, false);
		lastPosition = mediaPlayer.getPlaybackPosition();

		PositionListener listener = positionListenerRef.get();
		if (listener != null) {
			listener.onStarted(lastPosition);
		}

		mediaPlayer.startPlayback();
	}

	void updateAudioFocus(boolean set) {
		if (set) {
			if (AppPreferences.instance.getServerSettings().isSppsdm()) {
				ProximitySensor.INSTANCE.setEnabled(true);
			}
		} else {
			ProximitySensor.INSTANCE.setEnabled(false);
		}
	}

	/**
	 * Restarts only while the sensor still reads near, and only if no other path has replaced the
	 * pending one.
	 */
	final void retryPending() {
		if (!isClearToPlay() && !TextUtils.isEmpty(pendingPath) && (TextUtils.isEmpty(currentPath) || currentPath.equals(pendingPath))) {
			SoftReference<PositionListener> positionRef = positionListenerRef;
			SoftReference<BufferingListener> bufferingRef = bufferingListenerRef;
			stop();
			positionListenerRef = positionRef;
			bufferingListenerRef = bufferingRef;
			scheduleStart(pendingPath);
		}
	}
	
	/**
	 * Near means a value at or below a tenth of maxRange. For example, with maxRange 5 the value
	 * must be above 0.5 to count as clear. A maxRange of 0 always counts as clear.
	 */
	final boolean isClearToPlay() {
		return !AppPreferences.instance.getServerSettings().isSppsdm() || ProximitySensor.INSTANCE.getMaxRange() == 0 || ProximitySensor.INSTANCE.getValue() > (ProximitySensor.INSTANCE.getMaxRange() * 0.1f);
	}
	
	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}

	@Override
	public void onProximityChanged(float value, float maxRange, float minRange) {
		// When clear, a queued retry is cancelled and voice-call playback is stopped.
		if (suspended || isClearToPlay()) {
			getHandler().removeCallbacks(progressTask);
			if (audioStreamType == AudioManager.STREAM_VOICE_CALL) {
				stop();
			}
			if (streamListener != null) {
				streamListener.onStreamTypeChanged(AudioManager.STREAM_MUSIC);
			}
		} else {
			// Near while playing retries after one second; near within one second of completion
			// restarts the same path.
			pendingPath = this.currentPath;
			if (!TextUtils.isEmpty(pendingPath)) {
				if (mediaPlayer.getState() == PlayerState.Started) {
					getHandler().postDelayed(progressTask, 1000);
				} else if ((System.currentTimeMillis() - lastCompletionTime) <= 1000 && !TextUtils.isEmpty(pendingPath)) {
					scheduleStart(pendingPath);
				}
			}
		}
	}
	
	public void setStreamListener(StreamTypeListener streamListener) {
		this.streamListener = streamListener;
	}
	
	/**
	 * stop() runs first because it replaces both listener references with empty ones.
	 */
	public void play(String path, PositionListener positionListener, BufferingListener bufferingListener) {
		stop();
		this.positionListenerRef = new SoftReference<PositionListener>(positionListener);
		this.bufferingListenerRef = new SoftReference<BufferingListener>(bufferingListener);
		ProximityAudioPlayer.audioStreamType = AudioManager.STREAM_MUSIC;
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		if (streamListener != null) {
			streamListener.onStreamTypeChanged(ProximityAudioPlayer.audioStreamType);
		}
		startPlayback(path);
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	
	public void stop() {
		updateAudioFocus(false);
		// Zeroing the completion time closes the one-second restart window in onProximityChanged.
		lastCompletionTime = 0;
		if (mediaPlayer.getState() == PlayerState.Started || mediaPlayer.getState() == PlayerState.Paused) {
			mediaPlayer.stopIfActive();
			
			PositionListener listener = positionListenerRef == null ? null : positionListenerRef.get();
			if (listener != null) {
				listener.onStopped(mediaPlayer.getCurrentPosition());
			}
			
		}
		mediaPlayer.resetPlayer();
		lastPosition = -1;
		positionListenerRef = new SoftReference<PositionListener>(null);
		bufferingListenerRef = new SoftReference<BufferingListener>(null);
	}
}
