/*
 * Background thread that calls releasePlayer on every entry of the map handed over by
 * PlayerPool.releaseAll, keeping the release work off the caller's thread.
 */
package com.zenvitor.android.media;

import java.util.HashMap;

class ReleaseThread extends Thread {
	final PlayerPool pool;
	final HashMap players;
	
	ReleaseThread(PlayerPool pool, HashMap players) {
		this.pool = pool;
		this.players = players;
	}
	
	@Override
	public void run() {
		for (Object playerObj : players.values()) {
			PlayerEntry entry = (PlayerEntry) playerObj;
			entry.getPlayer().releasePlayer();
		}
	}
}
