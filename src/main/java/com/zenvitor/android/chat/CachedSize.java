/*
 * Exposes the emotype value of the message payload as a size, read again on each call.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatNode;

public class CachedSize extends CachedMessage<Cacheable>
{

	public CachedSize(ChatNode message, ChatManager context)
	{
		super(message, context);
	}

	public int getSize()
	{
		return this.getMessage().getPayload(false).getEmotype();
	}
}
