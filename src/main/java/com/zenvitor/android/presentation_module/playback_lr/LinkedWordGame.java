package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.items.ItemRef;

/**
 * Pairs a word game with an ItemRef. Every getter reads from item alone; items is never read here.
 */
public class LinkedWordGame {
	public final WordGame item;
	public final ItemRef<WordGame> items;
	
	public LinkedWordGame(WordGame item, ItemRef<WordGame> items) {
		this.item = item;
		this.items = items;
	}
	
	public int getItemId() {
		return item.getId();
	}
	
	public String getTitle() {
		return item.getDisplayTitle();
	}
	
	public String getSubtitle() {
		return item.getExtrasBasic();
	}
}
