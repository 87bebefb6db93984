package com.zenvitor.android.servers.phrasebook;

import com.zenvitor.android.phrases.Pack;

import java.util.Collection;

/**
 * Every callback defaults to a no-op, so subclasses override only the events they handle.
 */
public abstract class SessionCallback {
	public void onMessage(SessionResult result) {};	
	
	public void onRequestDone(SessionResult result) {};	
	
	
	public void onSessionUpdate(SessionResult result) {};
	
	/**
	 * Событие фиксирует загрузку категорий
	 * @param result
	 */
	public void onCategoryLoaded(SessionResult result) {};
	
	/**
	 * Событие фиксирует загрузку разговорников
	 * @param hash
	 * @param phraseBooks
	 */
	public void onUsersLoaded(String hash, Collection<Pack> phraseBooks) {};
	
	/**
	 * Событие фиксирует загрузку фраз
	 * @param result
	 */
	public void onPhrasesLoaded(SessionResult result) {};

}
