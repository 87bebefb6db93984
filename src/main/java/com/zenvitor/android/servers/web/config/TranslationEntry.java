/*
 * Wraps one localized title set from JSON, caching each capitalized key (Title, Locale,
 * TitleSpoken, TitleShort) after its first read, with an empty-string fallback.
 */
package com.zenvitor.android.servers.web.config;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONObject;

public class TranslationEntry extends JsonModel {
	private String title;
	private String spokenTitle;
	private String shortTitle;
	private String locale;
	
	public TranslationEntry() {
	}
	
	public TranslationEntry(JSONObject jObject) {
		super(jObject);
	}
	
	public String getTitle() {
		if (title == null)
			title = getString("Title", "");
		return title;
	}
	
	public String getLocale() {
		// ServerConfig.getTranslations keys its map by this value and skips entries where it is
		// empty.
		if (locale == null)
			locale = getString("Locale", "");
		return locale;
	}
	
	public String getSpokenTitle() {
		if (spokenTitle == null)
			spokenTitle = getString("TitleSpoken", "");
		return spokenTitle;
	}
	
	public String getShortTitle() {
		if (shortTitle == null)
			shortTitle = getString("TitleShort", "");
		return shortTitle;
	}
}
