/*
 * Picks an ItemState for a ChatSession and keeps it; once it is NORMAL, later calls return it
 * without checking again.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.messages.ChatNode;
import com.zenvitor.android.servers.messages.ChatSession;

import java.util.concurrent.TimeUnit;

public class MessageStatusResolver
{
	private ItemState status;
	private ChatSession message;
	
	public MessageStatusResolver(ChatSession message)
	{
		this.message = message;
		this.status = message.isLocked() ? ItemState.NONE : ItemState.NORMAL;
	}

	public ItemState resolveStatus()
	{
		if (this.status == ItemState.NORMAL)
			return this.status;
		
		if (!message.isLocked())
		{

			this.status = ItemState.NORMAL;
		
		}
		else
		{
			// Checks run in order: a fresh missing entry gives NONE or PROCESSING depending on
			// activity, then an entry at 8 gives NORMAL, an open session BROKEN, a positive base
			// level REPEAT, and anything else NONE.
			ChatNode phrase = message.getEntry(8);
			
			// Fresh means the nanoTime difference from the payload timestamp, converted to
			// milliseconds, is under 60000; for example 30e9 ns gives 30000 ms and qualifies.
			if (phrase == null && TimeUnit.MILLISECONDS.convert(System.nanoTime() - this.message.getPayload(false).getTimestamp(), TimeUnit.NANOSECONDS) < 1000 * 60)
			{
				if (this.message.isActive())
					this.status = ItemState.NONE;
				else
					this.status = ItemState.PROCESSING;
			}
			else if (phrase != null)
			{
				this.status = ItemState.NORMAL;
			}
			else if (this.message.isOpen())
			{
				this.status = ItemState.BROKEN;
			}
			else if (this.message.getBaseLevel() > 0)
			{
				this.status = ItemState.REPEAT;
			}
			else
				this.status = ItemState.NONE;
			
		}
		
		return this.status;
	}
}
