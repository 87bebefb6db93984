/*
 * JSON model of a translation set that reads an integer State and parses its Translations array,
 * on demand, into a locale-keyed map through TranslationFactory.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.servers.messages.JsonModel;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TranslationSet extends JsonModel
{
	/***************************
	 * Constructors
	 ***************************/
	
	public TranslationSet()
	{
	}
	
	public TranslationSet(String jsonString) throws JSONException
	{
		super(jsonString);
	}

	/***************************
	 * Private members
	 ***************************/
	
	private Map<String, TranslationEntry> translations;

	/***************************
	 * Public methods
	 ***************************/
	
	public Map<String, TranslationEntry> getTranslations()
	{
		// The map is built on the first call and cached; a missing array or a JSONException leaves
		// an empty map instead.
		if(this.translations == null)
			try
			{
				JSONArray jsonArray = readArray("Translations");
				
				this.translations = jsonArray == null ? new HashMap<String, TranslationEntry>() : JsonUtils.parseStringKeyedMap(jsonArray, new TranslationFactory());
			}
			catch(JSONException e)
			{
				this.translations = new HashMap<String, TranslationEntry>();
			}
		
		return this.translations;
	}
	
	public int getState()
	{
		return getInt("State",0);
	}
}
