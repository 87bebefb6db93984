/*
 * Plays a short cue sound from a raw resource, then records audio into a fresh temporary m4a file,
 * which can later be measured and played back through the phrase's media loader. startPlayback
 * prepares the recorder, starts the cue and posts a PlaybackStopTask for the cue's length. That
 * task calls resetPlayback, which starts recording, and stopPlayback releases the cue player and
 * stops the recorder. The isPlaying flag is static, so while any instance has it set,
 * startPlayback on every instance returns -1.
 */
package com.zenvitor.android.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.media.AudioPlayer;
import com.zenvitor.android.media.AudioRecorder;
import com.zenvitor.android.media.SizeListener;
import com.zenvitor.android.model.PlayerState;
import com.zenvitor.android.phrases.MediaProvider;

import java.io.File;

public class SoundRecordPlayer{
	
	private MediaPlayer mediaPlayer;


	private Runnable stopRunnable = new PlaybackStopTask(this);

	SoundPlaybackCallback callback;
	private MediaProvider phraseSession;
	public static boolean isPlaying;
	/**
	 * duration in milliseconds
	 */
	int durationMs;
	/**
	 * Temporary audio file path
	 */
	private String recordedPath;

	private AudioRecorder recorder;
	/**
	 * Set once recording has started and cleared by stopPlayback; the cue start and
	 * PlaybackStopTask both skip their work while it is set.
	 */
	boolean isCancelled;
	
	
	
	public SoundRecordPlayer( SizeListener textListener,SoundPlaybackCallback callback, MediaProvider phrase) {
		this.callback = callback;
		phraseSession = phrase;
		recorder = new AudioRecorder();
		recorder.setListener(textListener);
	}

	private void createTempFile(){
		// Deletes the previous file only if recordedPath is still set. startPlayback and
		// resetPlayback clear it first, so their earlier files are kept.
		if (recordedPath != null){
			File oldFile = new File(recordedPath);
			if (oldFile.exists())
				oldFile.delete();
		}
		
		recordedPath = null;
		try {
			File file = new File(Authorizer.getAudioDir(), Authorizer.buildFileName("m4a"));
			// If the file already exists or cannot be created, recordedPath stays null.
			if (!file.createNewFile()) return;
			recordedPath = file.getAbsolutePath();
			return;
		}catch(Exception e){
			AppLog.log(e);
		}
	}
	
	/**
	 * starts the playback
	 */
	public int startPlayback() {
		if(!isPlaying){	
			isPlaying = true;
			durationMs = 0;
			// Clears and stops the shared media loader so any phrase audio stops before the cue
			// plays.
			phraseSession.getMediaLoader().sourceType = null;
			phraseSession.getMediaLoader().sourceId = 0;
			phraseSession.getMediaLoader().title = "";
			phraseSession.getMediaLoader().stop();
			recordedPath = null;
			createTempFile();
			try{
				recorder.prepareRecording(recordedPath);
			}catch(Exception e){
				AppLog.log(e);
				stopPlayback();
				return -1;
			}
			int duration = getMediaPlayer().getDuration();
			getMediaPlayer().seekTo(0);
			// check if the task is cancelled
			if (!isCancelled && isPlaying)
                getMediaPlayer().start();

			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one. The stop task fires after the cue's duration in milliseconds.
			Handler handler = new Handler();
			handler.postDelayed(stopRunnable, duration);
			return duration;
		}
		return -1;
	}

    public void resetPlayback(boolean isNew, boolean reinitialize) {
        durationMs = 0;
        if (isNew) {
            recordedPath = null;
            createTempFile();
        }
        try {
            if (reinitialize)
                recorder.prepareRecording(recordedPath);
            recorder.startRecording();
            isCancelled = true;
        } catch (Exception e) {
            AppLog.log(e);
            stopPlayback();
        }
    }

	/**
	 * Determines whether the playback is active or not
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		return isPlaying;
	}
	
	/**
	 * stops the playback
	 */
	public void stopPlayback(){
		isPlaying = false;
		isCancelled = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try{
			recorder.stopRecording();
		}catch(Exception e){
			AppLog.log(e);
		}
	}

	public int getRecordedDuration() {
		// Zero means unknown: the file is opened with an AudioPlayer to read its length, which
		// then stays cached until the next reset. An Idle player or a failure leaves the value at
		// 0.
		if (durationMs == 0){
			AudioPlayer player = null;
			try {
				if (recordedPath != null) {
					player = new AudioPlayer();
					player.playFile(recordedPath, false);
					if (player.getState() != PlayerState.Idle)
						durationMs = player.getFileDuration(recordedPath);
					player.resetPlayer();
				}
			}catch(Exception e){
				AppLog.log(e);
			}
		}
		return durationMs;
	}

	public void playRecordedFile() {
		phraseSession.getMediaLoader().play(recordedPath, new SoundPlayerListener(this), null);
	}

	public void stopRecordedFile() {
		phraseSession.getMediaLoader().stop();
	}

	public String getFilePath() {
		return recordedPath;
	}

    public MediaPlayer getMediaPlayer() {
        // Created on demand and released by stopPlayback, so the next call makes a new player.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(AppUtils.getContext(), R.raw.sound_record_pic);
        }
        return mediaPlayer;
    }
}
