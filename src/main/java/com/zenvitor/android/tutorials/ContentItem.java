/*
 * Abstract JSON-backed content entry whose subclasses report whether they are a section or a
 * tutorial, and which also carries an enabled flag.
 */
package com.zenvitor.android.tutorials;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONObject;

public abstract class ContentItem extends JsonModel 
{
	/***************************
	 * Constructors
	 ***************************/
	
	public ContentItem(JSONObject src)
	{
		super(src);
	}
	
	/***************************
	 * Public members
	 ***************************/
	
	public abstract ContentType getContentType();
	
	/**
	 * The enabled flag starts false and is not read from the JSON.
	 */
	public void setEnabled(boolean value)
	{
		this._enabled = value;
	}
	
	public boolean isEnabled()
	{
		return _enabled;
	}
	
	/***************************
	 * Private members
	 ***************************/
	
	private boolean _enabled;
}
