package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.CooldownTimer;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.model.MessageStatus;
import com.zenvitor.android.phrases.MediaProvider;
import com.zenvitor.android.servers.messages.ChatSession;

/**
 * Chat row contract; T bounds the listener type, and setListener and clearListener take the same
 * type, so a listener that was set can later be cleared.
 */
public interface ItemBase<T extends BitmapResultListener> extends Item, Authorized {

	CooldownTimer getCooldown();
	
	@Override
	int getRank();
	
	ItemState getState();
		
	boolean isSelected();
	
	boolean isEditable();
	
	MessageStatus getStatus();
	
	int getProgress();
	
	String getName();
	
	BitmapDrawable getThumbnail();
	
	boolean isLoading();
	
	boolean isFailed();
	
	boolean isRead();
	
	CachedTextMessage getTextMessage();
	
	AudioMessageHolder getAudioHolder();
	
	CachedSize getCachedSize();
	
	void setFileRequest(FileRequest request);
	
	void setTextTarget(TextTarget request);
	
	void setListener(T view);
	
	MediaProvider getMediaProvider();
	
	ChatSession getChatSession();

	void setMessage(CachedMessage message);
	
	/**
	 * The only explicit public modifier here; interface methods are public either way.
	 */
	public void setSelected(boolean value);

	void clearListener(T listener);

	void setExpanded(boolean expanded);

	int getPosition();

	void setPosition(int position);

	CooldownTimer getTimer();
}
