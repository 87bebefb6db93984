/*
 * A pool slot pairing one PlayerEngine with the source it serves and an in-use flag; PlayerPool
 * rewrites source directly when it reuses the slot.
 */
package com.zenvitor.android.media;

public class PlayerEntry {
	final PlayerPool pool;
	private boolean inUse;
	private PlayerEngine player;
	String source;
	
	public PlayerEntry(PlayerPool pool, PlayerEngine engine, String source) {
		this.pool = pool;
		player = engine;
		this.source = source;
	}
	
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
	
	public boolean isInUse() {
		return inUse;
	}	
	
	public PlayerEngine getPlayer() {
		return player;
	}
	
	public String getSource() {
		return source;
	}
}
