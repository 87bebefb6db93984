package com.zenvitor.android.download;

import com.zenvitor.android.storage.messages.tables.ItemKind;
import com.zenvitor.android.items.CompactItem;
import com.zenvitor.android.items.ProgressCounter;

class ProfileTask extends CompactItem implements ProgressCounter, Marker
{
	private final ConflictAction owner;
	
	ProfileTask(ConflictAction owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int getTotal()
	{
		return total;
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
