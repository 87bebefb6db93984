/*
 * StringStore backed by a HashMap: getString returns null for unknown names, and putString
 * replaces any earlier value for the same name, null values included.
 */
package com.zenvitor.android.lessons;

import java.util.HashMap;
import java.util.Map;

public class MapStringStore implements StringStore
{
	/***************************
	 * Private members
	 ***************************/
	
	private final Map<String, String> _map = new HashMap<String, String>();

	/***************************
	 * Public methods
	 ***************************/
	
	@Override
	public String getString(String name)
	{
		return this._map.get(name);
	}

	@Override
	public void putString(String name, String value)
	{
		this._map.put(name, value);
	}
}
