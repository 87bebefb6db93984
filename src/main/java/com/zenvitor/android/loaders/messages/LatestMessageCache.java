/*
 * Holds two references that are updated with compare-and-set loops. Latest only moves to a higher
 * max level and earliest only to a higher base level, so concurrent update calls never move either
 * one backward. getCacheFor hands out the cached latest only when it lines up with the item.
 */
package com.zenvitor.android.loaders.messages;

import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.MessageInfo;
import com.zenvitor.android.servers.messages.ChatSession;

import java.util.concurrent.atomic.AtomicReference;

public class LatestMessageCache {
	private AtomicReference<Countable> latest = new AtomicReference<Countable>();
	private AtomicReference<Countable> earliest = new AtomicReference<Countable>();
	
	private boolean matchesEarliest(int limit){
		Countable earliestObj = this.earliest.get();
		return earliestObj != null && earliestObj.getLimit() == limit;
	}
	
	public Countable getLatest() {
		return latest.get();
	}
	
	public Countable getCacheFor(Item item){
		if (matchesEarliest(item.getSequence())){
			Countable latestObj = this.latest.get();
			// Example: earliest matches the item's sequence, latest limit is 10 and item count is
			// 12. The cache is behind, so a fresh MessageInfo is built.
			return  latestObj == null || latestObj.getLimit() < item.getCount()
						? new MessageInfo(item)
						: latestObj;
		}
		return new MessageInfo(item);
	}
	
	public void update(ChatSession chat_session){
		Countable latestObj = latest.get();
		// Retries until its CAS wins or another thread has stored a value whose limit already
		// reaches this session's max level.
		while (latestObj == null || chat_session.getMaxLevel() > latestObj.getLimit()){
			Countable value = chat_session.getCurrentEntry() != null
								? chat_session.getCurrentEntry()
								: chat_session;			
			if (latest.compareAndSet(latestObj, value)) {
				break;
			}
			latestObj = latest.get();
		}
		
		Countable earliestObj = earliest.get();
		while (earliestObj == null || earliestObj.getLimit() < chat_session.getBaseLevel()) {
			if (earliest.compareAndSet(earliestObj, chat_session)) {
				break;
			}
			earliestObj = earliest.get();
		}		
	}
}
