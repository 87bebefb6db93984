package com.zenvitor.android.download;

import com.zenvitor.android.storage.messages.tables.ItemKind;
import com.zenvitor.android.items.CompactItem;
import com.zenvitor.android.items.ProgressCounter;
import com.zenvitor.android.settings.Marker;

class ProfileTask extends CompactItem implements ProgressCounter, Marker
{
	private final ConflictAction owner;
	
	ProfileTask(ConflictAction owner)
	{
		this.owner = owner;
	}
	
	/**
	 * A TMerge row's total column holds the proxy row id (MergeCursorMapper), which is this
	 * item's id; correct and wrong are its product and object ids (level and count).
	 */
	@Override
	public int getTotal()
	{
		return id;
	}

	@Override
	public void setCursor(int state) 
	{
		
	}

	@Override
	public int getSkipped()
	{
		return ItemKind.PROFILE.value;
	}
	
	public ConflictAction getOwner()
	{
		return owner;
	}
}
