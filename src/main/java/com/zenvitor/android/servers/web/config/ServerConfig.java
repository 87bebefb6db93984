/*
 * Describes one server entry parsed from JSON: names, icon address, sort order, per-locale
 * translations and nested feature flags. Each getter fills its field on first use and returns the
 * cached value afterwards; the icon also depends on the signed-in profile and on screen density.
 */
package com.zenvitor.android.servers.web.config;

import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.messages.JsonModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig extends JsonModel {
	private String name;
	private String shortName;
	private String icon;
	private String iconUrl;
	private String iconUrl2x;
	private Map<String, TranslationEntry> translations;
	/**
	 * -1 means not yet read; getSortKey swaps it for the stored sortKey, or the fallback 0.
	 */
	private int sortKey = -1;
	private FeatureFlags config;
	
	public ServerConfig() {
	}

	public ServerConfig(String name, String shortName, String icon) {
		this.name = name;
		this.shortName = shortName;
		this.icon = icon;
	}

	public ServerConfig(JSONObject jObject) {
		super(jObject);
	}

	// Reads the key matching the screen density, falling back to the other one
	private static String pickLocalizedString(String key1x, String key2x, JSONObject obj) {
		// Example on a high-density screen with {iconUrl:"a", iconUrl2x:"b"}: returns "b"; without
		// iconUrl2x it returns "a"; with neither key it returns an empty string.
		boolean high = DeviceInfo.isHighDensity();
		String fallback = high ? key1x : key2x;
		String primary = obj.optString(high ? key2x : key1x, null);
		if (primary != null) {
			return primary;
		}
		return obj.optString(fallback, "");
	}
	
	public String getShortName() {
		if (shortName == null)
			shortName = getString("shortName", "");
		return shortName;
	}

	public String getName() {
		if (name == null)
			name = getString("name", "");
		return name;
	}

	public String getIcon() {
		// When getProfile throws LoginRequiredException, isChina stays false and only the iconUrl
		// keys are consulted.
		if (icon == null){
			boolean isChina = false;
			try {
				isChina = Authorizer.getProfile().isSecureServer();
			} catch (LoginRequiredException err) {
			}
			if (isChina) {
				String iconDataString = readString("iconData");
				// iconData is stored as JSON text; if it fails to parse, icon stays null and the
				// default keys below take over.
				if (iconDataString != null) {
					try {
						JSONObject iconDataObj = new JSONObject(iconDataString);
						icon = pickLocalizedString("iconChina", "iconChina2x", iconDataObj);
					} catch (JSONException e) {
					}
				}
			}

			if (StringUtils.isEmpty(icon)) {
				icon = pickLocalizedString("iconUrl", "iconUrl2x", toJObject());
			}
		}
		return icon;
	}

	public String getIconUrl() {
		if (iconUrl == null)
			iconUrl = getString("iconUrl", "");
		return iconUrl;
	}

	public String getIconUrl2x() {
		if (iconUrl2x == null)
			iconUrl2x = getString("iconUrl2x", "");
		return iconUrl2x;
	}

	public int getSortKey() {
		if (sortKey < 0)
			sortKey = getInt("sortKey", 0);
		return sortKey;
	}
	
	public Map<String, TranslationEntry> getTranslations() {
		// Entries with an empty locale are skipped, any that throw are logged and skipped, and a
		// later entry with the same locale replaces an earlier one.
		if (translations == null) {			
    		translations = new HashMap<String, TranslationEntry>();
    		JSONArray arrTranslations = readArray("languageTranslations");
    		if (arrTranslations != null) {
    			for(int i=0; i < arrTranslations.length(); i++) {
    				try {
	    				TranslationEntry te = new TranslationEntry(arrTranslations.getJSONObject(i));
	    				if (!TextUtils.isEmpty(te.getLocale()))
	    					translations.put(te.getLocale(), te);
    				} catch(Exception ex) {
    					AppLog.log(ex);
    				}
    			}
    		}
		}		
		return translations;
	}
	
	public FeatureFlags getConfig() {
		if (config == null) {
			try {
				// If parsing the "data" text throws JSONException, flags over an empty object are
				// used, so every flag getter reports enabled through its fallback of 1.
				config = new FeatureFlags(getString("data", ""));
			}catch (JSONException err){
				config = new FeatureFlags(new JSONObject());
			}
		}
		return config;
	}
}
