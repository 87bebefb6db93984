/*
 * Reads one translation's fields from its JSON object, with empty-string defaults and ENABLE as
 * the default state.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.model.TranslationState;
import com.zenvitor.android.servers.messages.JsonModel;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TranslationEntry extends JsonModel
{
	private Map<String, String> comments;
	
	public TranslationEntry(JSONObject jo)
	{
		super(jo);
	}
	
	public TranslationEntry() 
	{
		
	}
	
	public String getLocale() 
	{
		return getString("Locale", "");
	}
	
	public String getComment(String locale)
	{
		return getComments().get(locale);
	}
	
	public String getTitle()
	{
		return getString("Title", "");
	}
	
	public TranslationState getState()
	{
		int value = getInt("State", TranslationState.ENABLE.value);
		return TranslationState.fromValue(value);
	}
	
	public String getTranscription() 
	{
		return getString("Transcription", "");
	}
	
	/**
	 * Parsed from the Comments object on first use and cached; a missing object or a parse error
	 * yields an empty map, so getComment gives null for an unknown locale.
	 */
	public Map<String, String> getComments()
	{
		if (comments == null) {
			try {
				JSONObject jo = readObject("Comments");
				if (jo != null) {
					comments = JsonUtils.parseStringMap(jo);
				} else
					comments = new HashMap<String, String>();
			} catch (Exception e) {
				comments = new HashMap<String, String>();
			}
		}
		return comments;
	}
}
