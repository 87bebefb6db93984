package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.CooldownTimer;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.model.MessageStatus;
import com.zenvitor.android.phrases.MediaProvider;
import com.zenvitor.android.servers.messages.ChatSession;

/**
 * Chat row contract for a message; T bounds the listener type, and addListener and removeListener
 * take the same type, so a listener that was added can later be removed. The text comment, the
 * audio comment and the feedback are the message's records of kinds 2, 34 and 1.
 */
public interface ItemBase<T extends BitmapResultListener> extends Item, Authorized {

	int getId();

	CooldownTimer getCommentTimer();

	CooldownTimer getFeedbackTimer();

	ItemState getAssetState();

	MessageStatus getDeliveryState();

	boolean isProgressShown();

	void setProgressShown(boolean value);

	boolean isSentShown();

	void setSentShown(boolean value);

	boolean hasTextComment();

	CachedTextMessage getTextComment();

	boolean hasAudioComment();

	AudioMessageHolder getAudioComment();

	boolean hasFeedback();

	CachedSize getFeedback();

	int getFeedbackType();

	void setFeedback(int value);

	void addVoiceFeedback(FileRequest request);

	void addTextFeedback(TextTarget target);

	void markRead(CachedMessage message);

	void addListener(T listener);

	void removeListener(T listener);

	int getRestriction();

	int getCountValue();

	String getStatusText();

	String getDebugInfo();

	BitmapDrawable getImage();

	boolean isAvatarVisible();

	ChatSession getConversationRef();

	ChatSession getConversation();

	MediaProvider getHelper();
}
