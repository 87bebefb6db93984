/*
 * Holds the lists and status fields that one session reply fills; callers check hasCategories or
 * hasItems before reading them.
 */
package com.zenvitor.android.servers.phrasebook;

import com.zenvitor.android.history.PhraseHistoryEntry;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.TextEntry;

import java.util.List;

public class SessionResult {
	public List<CategoryItem> categories;
	public List<TextEntry> entries;
	public List<BaseItem> items;
	public List<BaseItem> extras;
	public List<PhraseHistoryEntry> hints;
	public int categoryId;
	public String message;
	public int code;
	
	/**
	 * Only null counts as absent; an empty list still returns true.
	 */
	public boolean hasCategories() {
		return categories != null;
	}
	
	public boolean hasItems(){
		return items != null;
	}
}
