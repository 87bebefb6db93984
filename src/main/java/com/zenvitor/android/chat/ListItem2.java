package com.zenvitor.android.chat;

import java.util.List;

public class ListItem2 extends ListItem
{
	private List<Indexed> entries;
	public ListItem2(int type) { super(type); }
	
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
	public ListItem2 copy()
	{
		return new ListItem2(getType());
	}
}
