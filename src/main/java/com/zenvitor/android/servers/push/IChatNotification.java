/*
 * Describes a chat notification: its id, the chat, user and origin it belongs to, the user name
 * and avatar, and its entries along with the last one.
 */
package com.zenvitor.android.servers.push;

import java.util.List;

public interface IChatNotification {
	public int getId();
	public String getChatId();
	public String getUserId();
	public String getOrigin();
	public String getUserName();
	public String getAvatar();
	public List<NotificationEntry> getItems();
	public NotificationEntry getLast();
}
