/*
 * String-to-string map that can be built from a JSON object, iterated by key and turned back into
 * JSON. Unlike MapStringStore, getString returns an empty string instead of null for a missing
 * name, and putString ignores null values, so a stored value is never null.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.servers.messages.JsonConvertible;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringMap implements JsonConvertible, Iterable<String>
{
	/***************************
	 * Constructors
	 ***************************/
	
	public StringMap()
	{
		
	}
	
	public StringMap(JSONObject obj)
	{
		if(obj != null)
		{
			Iterator<String> keys = obj.keys();
			
			while(keys.hasNext())
			{
				String key = keys.next();
				// Values that are not strings are converted by optString, so the number 5 is
				// stored as "5".
				String value = obj.optString(key, "");
				this._values.put(key, value);
			}
		}
	}
	
	/***************************
	 * Private members
	 ***************************/
	
	private final Map<String, String> _values = new HashMap<String, String>();

	/***************************
	 * Public methods
	 ***************************/
	
	public String getString(String name)
	{
		String val = this._values.get(name);
		
		return val == null ? "" : val;
	}
	
	public void putString(String name, String val)
	{
		if(val != null)
			this._values.put(name, val);
	}

	@Override
	public Iterator<String> iterator()
	{
		// Keys come out in HashMap order, not in the order they had in the source JSON.
		return this._values.keySet().iterator();
	}

	@Override
	public JSONObject toJObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		for(Map.Entry<String, String> entry : this._values.entrySet())
			json.put(entry.getKey(), entry.getValue());
		
		return json;
	}
}
