package com.zenvitor.android.chat;

import java.util.List;

public class MoreEntriesItem extends ListItem
{
	private List<Indexed> entries;
	public MoreEntriesItem(int type) { super(type); }
	
	public void setEntries(List<Indexed> items)
	{
		entries = items;
	}

	public List<Indexed> getEntries()
	{
		return entries;
	}
	
	/**
	 * Copies only the type; entries are not carried over.
	 */
	public MoreEntriesItem copy()
	{
		return new MoreEntriesItem(getType());
	}
}
