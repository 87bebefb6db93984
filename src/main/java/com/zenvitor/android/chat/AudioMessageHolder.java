/*
 * Holds playback state for one chat audio message and reports it to a view kept through a soft
 * reference. play marks the media loader as owned by this message, then requests the audio by its
 * link. AudioFileCallback passes the result to playFile, which plays only if the file exists and
 * the loader still belongs to this message. onStopped and onCompleted set the state back to
 * STOPPED.
 */
package com.zenvitor.android.chat;

import android.text.TextUtils;

import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.media.CompletionListener;
import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatNode;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.VideoLink;
import com.zenvitor.android.servers.messages.VideoLinkSet;

import java.io.File;

public class AudioMessageHolder extends CachedMessage<MediaStateListener> implements BufferingListener, CompletionListener
{
	private PlaybackState state = PlaybackState.STOPPED;
	private String durationText;
	private String filePath;

	public AudioMessageHolder(ChatNode message, ChatManager context)
	{
		super(message, context);
	}
	
	void playFile(File file)
	{
		// If another message took over the loader while this file was being requested, or the file
		// is missing, the state falls back to STOPPED.
		if (file == null || !file.exists() || !(getContext().getMediaLoader().sourceType == SourceType.CHAT_MESSAGE && getContext().getMediaLoader().sourceId == getMessage().getMessageId()))
		{
			state = PlaybackState.STOPPED;
			notifyState(state);
			return;
		}
		
		getContext().getMediaLoader().play(file.getAbsolutePath(), this, this);
		state = PlaybackState.PLAYING;
		notifyState(state);
	}
	
	public static String formatDuration(int dur)
	{
		// Rounds up to whole seconds: 61500 ms gives 62 s, shown as 1.02; 59001 ms gives 60 s,
		// shown as 1.00.
		int totalSecs = dur/1000 + (dur % 1000 > 0 ? 1 : 0);
	    int minutes = 0;
	    int seconds = totalSecs;
	    if (totalSecs >= 60) {
	        minutes = totalSecs / 60;
	        seconds = totalSecs % 60;
	    }
	    return String.format("%d.%02d", minutes, seconds);
	}
	
	private VideoLink getAudioMessage()
	{
		return findAudioMessage(this.getMessage().getPayload(false));
	}

	private String getFilePath()
	{
		// Cached after the first lookup; if findAudioMessage yields null, the getLink call throws.
		if (filePath == null)
		{
			filePath = getAudioMessage().getLink();
		}

		return filePath;
	}

	/**
	 * Prefers the audio in the context's default language and falls back to the default entry.
	 */
	protected VideoLink findAudioMessage(PhraseRecord content)
	{
		VideoLinkSet audios = content.getAudios();
		VideoLink result = audios.get(getContext().getDefaultLanguage());
		if (result == null)
		    result = audios.getDefault();
		
		return result;
	}
	
	public void onStarted(int id)
	{
		notifyState(state);
	}

	public void onBufferingUpdate(int total, int current)
	{
		MediaStateListener listener = getCached();
		if (listener != null)
			listener.onTimeChanged(current, total);
	}

	protected void notifyState(PlaybackState state)
	{
		MediaStateListener listener = getCached();
		if (listener != null)
			listener.onStateChanged(state);
	}

	public void onStopped(int id)
	{
		state = PlaybackState.STOPPED;
		notifyState(state);
	}

	@Override
	public void onCompleted(int id)
	{
		onStopped(id);
	}

	public PlaybackState getState()
	{
		return state;
	}

	public String getDurationText()
	{
		if (durationText == null)
		{
			durationText = formatDuration(getAudioMessage().getDuration());
		}
		return durationText;
	}

	public boolean hasFilePath()
	{
		return !TextUtils.isEmpty(getFilePath());
	}

	public void play()
	{
		if (!hasFilePath())
			return; 

		// NONE marks the wait for the file; the loader is claimed before the request, so playFile
		// can tell whether this message still owns it.
		state = PlaybackState.NONE;
		notifyState(state);
		getContext().getMediaLoader().sourceType = SourceType.CHAT_MESSAGE;
		getContext().getMediaLoader().sourceId = getMessage().getMessageId();
		getContext().sendText(getFilePath(), new AudioFileCallback(this));
	}

	public void stop()
	{
		// Sets the state without notifying the view; the view hears of it only through onStopped
		// or onCompleted.
		state = PlaybackState.STOPPED;
		getContext().getMediaLoader().stop();
	}

}
