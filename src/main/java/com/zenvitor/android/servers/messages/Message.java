package com.zenvitor.android.servers.messages;

import com.zenvitor.android.database.Identifiable;

import java.util.Date;

import org.json.JSONException;

public interface Message extends Identifiable {
	/**
	 * A shared comparator ordering messages by date, oldest first. Any other type in a sorted list
	 * throws ClassCastException.
	 */
	public static MessageTimeComparator COMPARATOR = new MessageTimeComparator(); 

	public Date getDate();
	public void setDate(Date date);
	/**
	 * The same id that Identifiable exposes.
	 */
	@Override
	public int getId();
	public int getLength();
	public void setLength(int value);
	public int getFlags();
	public void setFlags(int flags);
	/**
	 * True while the state bit that the server's acknowledgement clears (4) is set.
	 */
	public boolean isFailed();
	public int getOrder();
	public void setOrder(int value);
	public int getStatus();
	public String getFileName();
	public boolean isEdited();
	public void setKind(int kind);
	public int getKind();
	public void setRank(int rank);
	public int getPriority();
	public String getUrl();
	public int getWidth();
	public int getHeight();
	public int getSize();
	public boolean isPinned();
	public boolean isRead();
	public boolean isSent();
	public boolean isDeleted();
	public void setState(int state);
	public void setSize(int width, int height);
	public void setBody(String body);
	public void setTitle(String title);
	public String getTitle();
	public String getBody();
	public void setPriority(int priority);
	public void setAttachment(ChatMessage attach);
	/**
	 * Callers must handle JSONException.
	 */
	public ChatMessage getAttachment() throws JSONException;
	public PhraseRecord getPayload(boolean attachment);
	public String getSenderName();
	public int getRetryCount();
	public void setRetryCount(int value);
	public String getExtra();
	public void setSenderName(String senderName);
	public int getRoomId();
	public void setRoomId(int roomId);
}
