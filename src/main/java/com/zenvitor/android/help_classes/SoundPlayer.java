/*
 * Plays one bundled sound at a time from app assets through a single MediaPlayer, using a shared
 * static instance. play tears down the previous player and timer, tells the previous listener it
 * stopped, and starts the new file. When a listener is given, a Timer runs SoundTimerTask after
 * the sound's duration to report the end. stop does the same teardown and notifies the current
 * listener once. The sound table is built lazily from string resources, so the app context must
 * exist on first use.
 */
package com.zenvitor.android.help_classes;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.zenvitor.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SoundPlayer {

	public static SoundPlayer instance = new SoundPlayer();
	/**
	 * Key of the first table entry, glass.mp3.
	 */
	public final Integer defaultId = 0;
	
	private MediaPlayer player;
	private Map<Integer, SoundItem> sounds;
	private Timer timer;
	/**
	 * Package-private so that SoundTimerTask can read it from the Timer thread.
	 */
	SoundListener listener;
	private List<Integer> soundIds;
	
	private void stopPlayer() {
		if (player != null) {
			try {
				// stop can throw in some player states. The error is ignored so that release still
				// runs.
				player.stop();
			} catch (Exception e) {
			}
			player.release();
			player = null;
		}
	}
	
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	private TimerTask createTimerTask() {
		return new SoundTimerTask(this);
	}
	
	public String getFileName(Integer id) {
		// An id missing from the table makes get return null, and this call then throws.
		return getSounds().get(id).getFileName();
	}

	public Map<Integer, SoundItem> getSounds() {
		if (sounds == null) {
			// LinkedHashMap keeps insertion order, so getSoundIds lists ids 0 through 8 in that
			// order.
			sounds = new LinkedHashMap<Integer, SoundItem>();
			sounds.put(0, new SoundItem(0, AppUtils.getContext().getString(R.string.glass), "glass.mp3"));
			sounds.put(1, new SoundItem(1, AppUtils.getContext().getString(R.string.croak), "croak.mp3"));
			sounds.put(2, new SoundItem(2, AppUtils.getContext().getString(R.string.hiccup), "hiccup.mp3"));
			sounds.put(3, new SoundItem(3, AppUtils.getContext().getString(R.string.interested), "interested.mp3"));
			sounds.put(4, new SoundItem(4, AppUtils.getContext().getString(R.string.isnt_it), "isnt_it.mp3"));
			sounds.put(5, new SoundItem(5, AppUtils.getContext().getString(R.string.nestling), "nestling.mp3"));
			sounds.put(6, new SoundItem(6, AppUtils.getContext().getString(R.string.pedantic), "pedantic.mp3"));
			sounds.put(7, new SoundItem(7, AppUtils.getContext().getString(R.string.you_wouldnt_believe), "you_wouldnt_believe.mp3"));
			sounds.put(8, new SoundItem(8, AppUtils.getContext().getString(R.string.your_turn), "your_turn.mp3"));
		}
		
		return sounds;
	}
	
	public void play(Integer soundId, SoundListener listener) {
        try {
            // Teardown comes first, so a new sound never overlaps the old one and a stale timer
            // cannot fire for the new listener.
            cancelTimer();
            stopPlayer();

            if (this.listener != null) {
                this.listener.onStopped();
            }

            this.listener = listener;

            AssetFileDescriptor afd = AppUtils.getContext().getAssets().openFd(getFileName(soundId));
            try {
                long offset = afd.getStartOffset();
                long length = afd.getLength();
                player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(), offset, length);
            } finally {
                // Closing in finally releases the asset descriptor even when setDataSource fails.
                // MediaPlayer does not need the descriptor open once setDataSource returns.
                afd.close();
            }
            // prepare blocks until the file is ready, which makes getDuration valid below.
            player.prepare();

            if (this.listener != null) {
                this.listener.onPrepared();

                timer = new Timer();
                // The duration is in milliseconds. Without a listener, no timer is created.
                timer.schedule(createTimerTask(), player.getDuration());
            }

            player.start();
        } catch (Exception e) {
            AppLog.log(e);
        }
	}

	public String getName(Integer soundId) {
		return getSounds().get(soundId).getName();
	}
	
	public List<Integer> getSoundIds() {
		if (soundIds == null)
			soundIds = new ArrayList<Integer>(getSounds().keySet());
		
		return soundIds;
	}

	public void stop() {
		cancelTimer();
		stopPlayer();
		// The listener is cleared before its callback, so the timer task and a later play see null
		// and do not report the same stop again.
		SoundListener stoppedListener = listener;
		listener = null;
		if (stoppedListener != null)
			stoppedListener.onStopped();
	}
	
}
