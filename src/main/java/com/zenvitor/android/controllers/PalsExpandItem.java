/*
 * Collapsed contact-list entry built from the control_palsexpand layout; its whole view forwards
 * clicks, through PalsExpandClickListener, to the listener given to setListener.
 */
package com.zenvitor.android.controllers;

import android.content.Context;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.MoreEntriesItem;

/** Элемент списка контактов свернутый */
public class PalsExpandItem extends BaseItemController<MoreEntriesItem>
{
	PalClickListener listener;

	public PalsExpandItem(Context context) 
	{
		super(context, R.layout.control_palsexpand);
	}
	
	public PalsExpandItem setListener(PalClickListener listener)
	{
		this.listener = listener;
		return this;
	}
	
	@Override
	protected void initListeners()
	{
		// The listener reads the listener field at click time, so a later setListener still takes
		// effect.
		super.getView().setOnClickListener(new PalsExpandClickListener(this));
	}

	@Override
	public ViewController getParentController()
	{
		// Returns a new entry that shares this listener, not this instance.
		return new PalsExpandItem(context).setListener(this.listener);
	}
}
