/*
 * Base for per-message holders: keeps the chat node and its manager, plus one value of type T held
 * softly, so the garbage collector may clear it.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatNode;

import java.lang.ref.SoftReference;

public abstract class CachedMessage <T extends Cacheable>
{
	private final ChatNode message;
	private SoftReference<T> cached = new SoftReference<T>(null);
	private final ChatManager context;

	public CachedMessage(ChatNode message, ChatManager context)
	{
		this.message = message;
		this.context = context;
	}
	
	public int getId()
	{
		return message.getSourceId();
	}
	
	public void setCached(T cachedValue)
	{
		this.cached = new SoftReference<T>(cachedValue);
	}
	
	/**
	 * Returns null once the value has been collected or if it was never set, so callers check for
	 * null.
	 */
	protected T getCached()
	{
		return cached.get();
	}

	protected ChatManager getContext()
	{
		return context;
	}

	protected ChatNode getMessage()
	{
		return message;
	}
	
	/**
	 * True once the session holds a record that answers this message.
	 */
	public boolean isRead()
	{
		return this.getMessage().hasRecord();
	}
}
