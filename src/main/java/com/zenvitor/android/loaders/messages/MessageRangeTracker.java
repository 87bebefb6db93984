/*
 * Tracks the block of items on screen. When that block joins up with the count stored for the
 * session, it writes newer session info and calls the onUpdated hook, which subclasses override.
 * pause and resume gate both handlers.
 */
package com.zenvitor.android.loaders.messages;

import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.MessageInfo;
import com.zenvitor.android.servers.messages.ChatManager;

public abstract class MessageRangeTracker {
	private final ChatManager store;
	private final LatestMessageCache cache;
	private boolean paused;
	/**
	 * Never reset here, so the smallest and largest kinds seen only widen over the tracker's life.
	 */
	private Item minMessage;
	private Item maxMessage;
	
	public MessageRangeTracker(ChatManager store){
		this.cache = new LatestMessageCache();
		this.store = store;
	}
	
	private Item updateMin(Item item){
		if (minMessage == null || minMessage.getKind() > item.getKind()){
			minMessage = item;
		}
		return minMessage;
	}
	
	private Item updateMax(Item max){
		if (maxMessage == null || maxMessage.getKind() < max.getKind()){
			maxMessage = max;
		}
		return maxMessage;
	}
	
	private int indexOrZero(Item item){
		return item == null ? 0 : item.getKind();
	}
	
	private int getFirstIndex(){
		return store.getSession().getCount();
	}
	
	private int getLastIndex(){
		return store.getSession().getGroupCount();
	}
	
	public void pause(){
		paused = true;
	}
	
	/**
	 * first must be a message and last must be non-null. The block qualifies if history starts at
	 * kind 1 with nothing stored, if the stored count reaches first kind minus 1, or if the count
	 * equals the group count; for example, stored 9 with first kind 10 passes. The cached target
	 * is saved only if it reaches the first kind and exceeds the stored count.
	 */
	public final void handleForward(Item first, Item last){	
		if (paused || first == null || !first.isMessage()){
			return;
		}
		
		updateMin(first);
		Item latest = updateMax(last);
		//Сообщения идут по порядку (есть с начала истории), или по порядку без начала истории, или это первый запуск | 
		int firstIndex = getFirstIndex();
		int firstIndexCache = first.getKind();
		
		if ((firstIndex == 0 && firstIndexCache == 1) || 
				firstIndex >= firstIndexCache - 1 || firstIndex == getLastIndex()){
			Countable target = getCache().getCacheFor(latest);
			int targetCount = target.getCount();
			if (targetCount >= firstIndexCache && targetCount > firstIndex){
				store.setSessionInfo(target);
				onUpdated();
			}
		}
	}
	
	public void resume(){
		paused = false;
	}
	
	public final void handleBackward(Item first, Item last) {
		if (paused || last == null || !last.isMessage()){
			return;
		}
		
		Item earliest = updateMin(first);
		Item latest = updateMax(last);
		int firstIndex = getFirstIndex();
		
		// && binds tighter than ||, so a stored count of 0 commits on its own. Otherwise, the
		// earliest kind must not exceed the stored count (or be exactly one past a count equal to
		// the group count), and the latest kind must exceed it.
		if (firstIndex == 0 || 
				(firstIndex >= indexOrZero(earliest) || (firstIndex == getLastIndex() && (indexOrZero(earliest) == firstIndex + 1))) && 
				firstIndex < latest.getKind()){
			store.setSessionInfo(new MessageInfo(latest));
			onUpdated();
		}
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public final LatestMessageCache getCache() {
		return cache;
	}
	
	public void publishCache(){
		store.setSessionInfo(cache.getLatest());
	}
	
	public void onUpdated(){}
}
