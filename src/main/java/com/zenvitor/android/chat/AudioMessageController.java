/*
 * Plays the audio of a chat message and reports its state to the item's viewer. play marks this
 * item as the source of the shared media loader and hands the audio link and a cached
 * AudioDataListener to the client's sendText. When the file comes back, playFile starts it only if
 * the loader still names this item, so a later play on another item takes over. The loader then
 * reports through onStarted, onBufferingUpdate, onStopped and onCompleted, and each of these
 * pushes playState to the viewer through setPlayState.
 */
package com.zenvitor.android.chat;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionType;
import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.media.CompletionListener;
import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.MessageStatus;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.VideoLink;
import com.zenvitor.android.servers.messages.VideoLinkSet;

import java.io.File;

public class AudioMessageController<T extends MediaStateListener> extends SessionMessageItem<T> implements ItemView<T>, BufferingListener, CompletionListener {

	/**
	 * Starts as STOPPED. It becomes NONE while the file is awaited and PLAYING once playFile
	 * starts the loader. It returns to STOPPED on stop, completion, pause or a rejected file.
	 */
	private PlaybackState playState;
	private String cachedDuration;
	/**
	 * Created on demand by getExtraHolder and dropped by reset, so the next call builds it again
	 * from the current conversation.
	 */
	private MessageStatusResolver playerHelper;
	/**
	 * One AudioDataListener, created on the first play and reused by later calls.
	 */
	private Callback listener;
	/**
	 * Link of the selected audio. It serves both as the key sent to the client and as the test in
	 * hasFileKey. Only null triggers a new lookup, so an empty link is cached too.
	 */
	private String cachedTitle;

	public AudioMessageController(boolean isDeleted, ChatManager client) {
		super(isDeleted, client);
		playState = PlaybackState.STOPPED;
	}

	/**
	 * Playback starts only when the file exists and the loader's source type and id still name
	 * this message. Otherwise, for example after another item's play replaced sourceId, the state
	 * falls back to STOPPED. The item passes itself as both the buffering and the completion
	 * listener.
	 */
	void playFile(File file) {
		if (file != null && file.exists() && getClient().getMediaLoader().sourceType == SourceType.CHAT_MESSAGE && getClient().getMediaLoader().sourceId == getId()) {
			getClient().getMediaLoader().play(file.getAbsolutePath(), this, this);
			playState = PlaybackState.PLAYING;
			setPlayState(playState);
		} else {
			playState = PlaybackState.STOPPED;
			setPlayState(playState);
		}
	}

	/**
	 * Rounds up to whole seconds and prints minutes, a dot and two-digit seconds. For example,
	 * 61001 ms becomes 62 s and prints "1.02", 59000 ms prints "0.59", and 0 prints "0.00".
	 */
	public static String formatDuration(int milliseconds) {
		int sec = (milliseconds / 1000) + (milliseconds % 1000 > 0 ? 1 : 0);
		int min = 0;
		if (sec >= 60) {
			min = sec / 60;
			sec = sec % 60;
		}
		return String.format("%d.%02d", min, sec);
	}

	/**
	 * Prefers the audio in the client's default language and otherwise takes the default entry.
	 */
	protected VideoLink selectMessage(PhraseRecord record) {
		VideoLinkSet audios = record.getAudios();
		VideoLink existed = audios.get(getClient().getDefaultLanguage());
		if (existed == null)
			existed = audios.getDefault();
		return existed;
	}

	private VideoLink getCurrentMessage() {
		PhraseRecord record = getConversation().getPayload(false);
		return selectMessage(record);
	}

	private String getFileKey() {
		if (cachedTitle == null) {
			VideoLink vl = getCurrentMessage();
			cachedTitle = vl.getLink();
		}
		return cachedTitle;
	}

	private Callback getDataListener() {
		if (listener == null)
			listener = new AudioDataListener(this);
		return listener;
	}

	/**
	 * Computed from the payload on the first call and reused afterwards, so later payload changes
	 * do not update the text.
	 */
	public String getDurationText() {
		if (cachedDuration == null) {
			VideoLink currentMessage = getCurrentMessage();
			cachedDuration = formatDuration(currentMessage.getDuration());
		}
		return cachedDuration;
	}

	@Override
	protected MessageStatusResolver getExtraHolder() {
		if (playerHelper == null)
			playerHelper = new MessageStatusResolver(getConversation());
		return playerHelper;
	}

	@Override
	public void reset() {
		super.reset();
		playerHelper = null;
	}

	@Override
	public void onStarted(int max) {
		setPlayState(playState);
	}

	@Override
	public void onBufferingUpdate(int progress, int secondaryProgress) {
		MediaStateListener listener = getViewer();
		if (listener != null)
			listener.onTimeChanged(secondaryProgress, progress);
	}

	protected void setPlayState(PlaybackState state) {
		MediaStateListener listener = getViewer();
		if (listener != null)
			listener.onStateChanged(state);
	}

	@Override
	public void onStopped(int progress) {
		playState = PlaybackState.STOPPED;
		setPlayState(playState);
	}

	/**
	 * Marks the audio as played only when the item is incoming and the audio is still new. It
	 * then finishes exactly like a stop.
	 */
	@Override
	public void onCompleted(int duration) {
		if (isIncoming() && getDeliveryState() == MessageStatus.AUDIO_NEW) {
			markAudioPlayed();
		}
		onStopped(duration);
	}

	@Override
	public PlaybackState getPlayState() {
		return playState;
	}

	@Override
	public void pause() {
		playState = PlaybackState.STOPPED;
		getClient().getMediaLoader().stop();
	}

	@Override
	public ChatCellType getCellType() {
		return isIncoming() ? ChatCellType.AUDIO_LEFT : ChatCellType.AUDIO_RIGHT;
	}

	@Override
	public int getFlags() {
		return PermissionFlags.AUDIO;
	}

	@Override
	public void play() {
		if (hasFileKey()) {
			ActionHandler handler = getClient().getChatListener();
			if (handler != null)
				handler.handle(getConversation(), ActionType.PLAY);
			playState = PlaybackState.NONE;
			setPlayState(playState);
			getClient().getMediaLoader().sourceType = SourceType.CHAT_MESSAGE;
			getClient().getMediaLoader().sourceId = getId();
			getClient().sendText(getFileKey(), getDataListener());
		}
	}

	@Override
	public void reload() {
		getClient().sendPreparedMessage(getMessage());
	}

	/**
	 * True for a non-empty link; the lookup behind it is cached by getFileKey.
	 */
	public boolean hasFileKey() {
		return !TextUtils.isEmpty(getFileKey());
	}

}
