/*
 * Reuses audio engines across sources. activePlayers maps each source to its entry, and
 * freePlayers holds recycled entries that getPlayer takes before it creates a new AudioPlayer.
 * recycle moves an entry from the map to the free list and pauses it. releaseAll swaps in an empty
 * map and gives the old one to a ReleaseThread.
 */
package com.zenvitor.android.media;

import com.zenvitor.android.model.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerPool {
	private HashMap<String, PlayerEntry> activePlayers = new HashMap<String, PlayerEntry>();
	private ArrayList<PlayerEntry> freePlayers = new ArrayList<PlayerEntry>();
	
	private void assignPlayer(String source, PlayerEntry playerEntry, boolean autoPlay) {
		playerEntry.setInUse(true);
		
		// Reloading is skipped when the engine already has this source and is not Idle, so a
		// reused engine keeps its loaded state for the same file.
		if (source.equals(playerEntry.getPlayer().getSource())) {
			if (playerEntry.getPlayer().getState() != PlayerState.Idle) {
				// nothing to start and nothing to change
				return;
			}
		}
		playerEntry.getPlayer().playFile(source, autoPlay);
	}
	
	private PlayerEntry takeFreePlayer() {
		PlayerEntry result = null;
		// Entries are removed from the head until one not in use is found; if the list empties
		// first, the last removed entry is returned, or null when the list was already empty.
		while (freePlayers.size() > 0) {
			result = freePlayers.remove(0);
			if (!result.isInUse())
				break;
		}
		return result;
	}
	
	private PlayerEngine createEngine() {
		return new AudioPlayer();
	}

	public PlayerEntry getPlayer(String source, boolean autoPlay) {
		if (source == null)
			return null;
		
		if (!activePlayers.containsKey(source)) {
			PlayerEntry entry = takeFreePlayer();
			if (entry == null) {
				entry = new PlayerEntry(this, createEngine(), source);
				activePlayers.put(source, entry);
			} else {
				// The reused entry is removed under its old source key before being rekeyed, so
				// the map holds it only under the new source.
				activePlayers.remove(entry.getSource());
				entry.source = source;
				activePlayers.put(entry.getSource(), entry);
			}
			
			assignPlayer(source, entry, autoPlay);	
		}
		
		return activePlayers.get(source);
	}
	
	public void stopAll() {
		for (PlayerEntry entry : activePlayers.values()) {
			entry.getPlayer().pausePlayback();
		}
	}
	
	public void recycle(String source) {
		PlayerEntry entry = this.getPlayer(source, false);
		activePlayers.remove(entry.getSource());
		entry.setInUse(false);
		freePlayers.add(entry);
		entry.getPlayer().setPlayerListener(null);
		entry.getPlayer().pausePlayback();
	}
	
	public void resetAll() {
		for (PlayerEntry entry : activePlayers.values()) {
			entry.getPlayer().pausePlayback();
			entry.setInUse(false);
		}
	}

	public void releaseAll() {
		final HashMap<String, PlayerEntry> oldPlayers = activePlayers;
		activePlayers  = new HashMap<String, PlayerEntry>();
		Thread t = new ReleaseThread(this, oldPlayers);
		t.start();
	}
}
